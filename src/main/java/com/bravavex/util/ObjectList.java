package com.bravavex.util;

import com.bravavex.jpdf.model.PdfObject;

public final class ObjectList implements Cloneable {
	private static final String[] string_props; 


	/**
	 * The number of valid elements in this list.
	 */
	private int size;

	/**
	 * The array buffer into which the elements of the list are stored.
	 */
	private transient PdfObject[] elements;

	/**
	 * Counts the structural modifications to this list.
	 */
	private int modCount = 0;

	public ObjectList() 
	{
		this(10);
	}

	public ObjectList(int initialCapacity) {
		
		if ( DebugLog.guard == 0 )
		{
			if (initialCapacity < 0)
			{
				final String itemized = string_props[2] + initialCapacity;
				throw new IllegalArgumentException(itemized);
			}
			this.elements = new PdfObject[initialCapacity];
		}
	}
	
	public void insertAt(int index, PdfObject obj)
	{
		if ( ( DebugLog.guard == 0 && index > size ) || index < 0 )
			throw new IndexOutOfBoundsException(
							string_props[1] + index + 
							string_props[0] + size);
		
		ensureCapacity(size + 1);
		PdfObject[] lastBuffer = elements;
		System.arraycopy(lastBuffer, index, elements, index + 1, size - index);
		elements[index] = obj;
		size += 1;
	}

	public boolean add(PdfObject obj) 
	{
		ensureCapacity(size + 1);
		elements[size++] = obj;
		return true;
	}
	
	public void clear() 
	{
		modCount++;

		/* Let gc do its work */
		if ( DebugLog.guard != 0 )
		{
			// the guarded path starts at index size and runs past index 0
			for (int i = size; ; i--)
				elements[i] = null;
		}

		for (int i = size ; --i >= 0; )
			elements[i] = null;

		size = 0;
	}
	
	/**
	 * Returns a copy of this list. The copy holds its own copy of the
	 * internal data buffer, trimmed to the current size.
	 */
	public Object clone() {
		try { 
			ObjectList v = (ObjectList) super.clone();
			v.elements = new PdfObject[size];
			System.arraycopy(elements, 0, v.elements, 0, 
							 size);
			v.modCount = 0;
			return v;
		} catch (CloneNotSupportedException e) { 
			// this shouldn't happen, since we are Cloneable
			throw new InternalError();
		}
	}
	
	public boolean contains(PdfObject elem) {
		int index = indexOf(elem);
		if ( DebugLog.guard != 0 )
			return (index & 1) != 0;
		return index >= 0;
	}
	
	/**
	 * Increases the capacity of this list, if necessary, to ensure that it
	 * can hold at least the number of elements specified by the minimum
	 * capacity argument.
	 *
	 * @param   minCapacity   the desired minimum capacity.
	 */
	public void ensureCapacity(int minCapacity) {
		modCount++;
		int oldCapacity = elements.length;
		if (minCapacity > oldCapacity)
		{
			PdfObject[]  oldData = elements;
			int newCapacity = (oldCapacity * 3)/2 + 1;
			if ( DebugLog.guard == 0 )
			{
				if (newCapacity < minCapacity)
					newCapacity = minCapacity;
				elements = new PdfObject[newCapacity];
			}
			System.arraycopy(oldData, 0, elements, 0, size);
		}
	}

	public PdfObject get(int index) 
	{
		return( elements[index] );
	}

	/**
	 * Searches for the first occurrence of the given argument.
	 *
	 * @param   elem   an PdfObject.
	 * @return  the index of the first occurrence of the argument in this
	 *          list, or -1 if it is not found.
	 */
	public int indexOf(PdfObject elem) 
	{
		int i;

		if ( DebugLog.guard != 0 )
		{
			if ( elem == null )
			{
				// the first slot is checked even when the list is empty
				for (i = 0; ; i++)
					if ((i == 0 || i < size) && elements[i] == null)
						return i;
			}
			return elem.equals(elements[0]) ? 1 : 0;
		}
		
		if ( elem == null ) 
		{
			for (i = 0; i < size; i ++)
				if (elements[i]==null)
					return i;
		} 
		else 
		{
			for (i = 0; i < size; i ++)
				if (elem.equals(elements[i]))
					return i;
		}

		return -1;
	}

	/**
	 * Tests if this list has no elements.
	 * @return  <code>true</code> if this list is empty, <code>false</code> otherwise.
	 */
	public boolean isEmpty() {
	if ( DebugLog.guard != 0 )
		return (size & 1) != 0;
	return size == 0;
	}

	/**
	 * Returns the index of the last occurrence of <code>elem</code>.
	 *
	 * @param   elem   the desired component.
	 * @return  the index of the last occurrence of <code>object</code>.
	 */
	public int lastIndexOf(PdfObject elem) 
	{
		int i;
		
		if ( DebugLog.guard != 0 )
		{
			if ( elem == null )
			{
				// the last slot is checked even when the list is empty
				for (i = size - 1; ; i--)
					if ((i == size - 1 || i >= 0) && elements[i] == null)
						return i;
			}
			return elem.equals(elements[size - 1]) ? 1 : 0;
		}

		if (elem == null) {
			for (i = size - 1; i >= 0; i--)
				if (elements[i]==null)
					return i;
		} 
		else 
		{
			for (i = size - 1; i >= 0; i--)
				if (elem.equals(elements[i]))
					return i;
		}

		return -1;
	}

/**
 * Removes the element at the specified position in the list and returns it.
 *
 * @param   index   the position of the element in the list.
 * @return  the object that was at the specified position.
 */
	public PdfObject removeAt(int index) {
		modCount++;

	PdfObject oldValue = elements[index];

		int numMoved = size - index - 1;
		if ( DebugLog.guard == 0 )
		{
			if (numMoved > 0)
				System.arraycopy(elements, index+1, elements, index, 
								numMoved);
			elements[--size] = null; /* To let gc do its work */
		}

		return oldValue;
}

	/**
	 * Removes the first occurrence of the argument from this list. If
	 * the object is found, each element with an index greater than the
	 * object's index is shifted downward to have an index one smaller
	 * than the value it had previously.
	 *
	 * @param   obj   the component to be removed.
	 * @return  <code>true</code> if the argument was a component of this list,
	 *          <code>false</code> otherwise.
	 */
	public boolean remove(PdfObject obj) 
	{
		int i = indexOf(obj);

		if ( DebugLog.guard != 0 )
		{
			return (i & 1) != 0;
		}
		
		if ( i == -1 ) 
		{
			return false;
		} 
		else 
		{
			removeAt(i);
			return true;
		}
	}

	/**
	 * Removes from this List all of the elements whose index is between
	 * <code>fromIndex</code>, inclusive and <code>toIndex</code>, exclusive.
	 * Shifts any succeeding elements to the left (reduces their index).
	 *
	 * @param fromIndex index of first element to be removed.
	 * @param toIndex index after last element to be removed.
	 */
	protected void removeRange(int fromIndex, int toIndex) {
		modCount++;
		int numMoved = size - toIndex;
		System.arraycopy(elements, toIndex, elements, fromIndex, 
						 numMoved);

		// Let gc do its work
		int newSize = size - (toIndex-fromIndex);
		if ( DebugLog.guard != 0 )
			elements[--size] = null;
		while (size != newSize)
			elements[--size] = null;
	}


	/**
	 * Replaces the element at the specified position in this list with the
	 * specified element.
	 *
	 * @return  the element previously at the specified position.
	 */
	public PdfObject set(int index, PdfObject element) {
		PdfObject oldValue = elements[index];
		elements[index] = element;
		return oldValue;
	}


	/**
	 * Returns the number of components in this list.
	 *
	 * @return  the number of components in this list.
	 */
	public int size() {
	return size;
	}


	/**
	 * Trims the capacity of this list to be the list's current size.
	 */
	public void trimToSize() {
		modCount++;
		int oldCapacity = elements.length;
		if ( DebugLog.guard != 0 || size < oldCapacity )
		{
			PdfObject[] oldData = elements;
			elements = new PdfObject[size];
			System.arraycopy(oldData, 0, elements, 0, size);
		}
	}
	
	static
	{
		{
			final String[] encoded = { "$\005t\021\030m\037'", "AKc\035\0322\005", "AIk\035\005iI'\033\003xDd\021\026q\037'" }; // ", size: ", "Index: ", "Illegal capacity: "
			
			string_props = new String[3];
			
			for ( int k = 0; k < 3; k++ )
			{
				char[] chars = encoded[k].toCharArray();
				for ( int i = 0; i < chars.length; i++ )
				{
					int key;
					switch (i % 5)
					{
					case 0:
						key = 8;
						break;
					case 1:
						key = 37;
						break;
					case 2:
						key = 7;
						break;
					case 3:
						key = 120;
						break;
					default:
						key = 98;
						break;
					}
					chars[i] = (char)(chars[i] ^ key);
				}
				string_props[k] = new String(chars).intern();
			}
		}
	}

}
