package com.bravavex.jpdf.model;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.parser.Constants;
import com.bravavex.jpdf.parser.TypeConverter;
import com.bravavex.util.ByteBuilder;
import com.bravavex.util.ObjectList;

import java.awt.Color;
import java.io.IOException;

/**
 * An array {@link PdfObject}: an ordered list of objects.
 *
 * @see PdfDictionary
 */
public class PdfArray extends PdfGraphicsState
{
	/** The elements of this array */
	protected ObjectList items;

	/**
	 * 512 is 0x200, so any object whose type has that bit set counts as an array, not only a
	 * PdfArray.
	 */
	public static boolean isArray(PdfObject object)
	{
		return (object.getType() & 0x200) != 0;
	}

	/**
	 * Creates the array of the color components (0..1) of the color.
	 */
	public static PdfArray fromColor(Color color)
	{
		return new PdfArray(color);
	}

	public PdfArray()
	{
		items = new ObjectList();
	}

	public PdfArray(int capacity)
	{
		items = new ObjectList(capacity);
	}

	public PdfArray(int[] values)
	{
		items = new ObjectList(values.length);
		for (int i = 0; i < values.length; i++)
			items.add(new PdfNumber(values[i]));
	}

	public PdfArray(float[] values)
	{
		items = new ObjectList(values.length);
		for (int i = 0; i < values.length; i++)
			items.add(new PdfNumber(values[i]));
	}

	/**
	 * Alpha is dropped. Only the three RGB components in 0..1 are stored, whatever colour space
	 * the colour came from.
	 */
	public PdfArray(Color color)
	{
		items = new ObjectList(3);
		float[] rgb = color.getRGBColorComponents(null);
		for (int i = 0; i < rgb.length; i++)
			items.add(new PdfNumber(rgb[i]));
	}

	/**
	 * Copy constructor; copies each element.
	 */
	protected PdfArray(PdfArray other)
	{
		super(other);
		// Elements are copied one by one, so changing the copy leaves this array's elements alone.
		items = new ObjectList(other.items.size());
		for (int i = 0; i < other.items.size(); i++)
			items.add(other.items.get(i).copy());
	}

	public PdfObject copy()
	{
		return new PdfArray(this);
	}

	public int getType()
	{
		return 512;
	}

	/**
	 * Returns the element at the index, an indirect reference resolved.
	 */
	public PdfObject get(int index) throws PdfException, IOException
	{
		return get(index, Constants.DEFAULT);
	}

	/**
	 * Returns the element at the index, an indirect reference resolved and
	 * a dictionary converted to the expected type.
	 */
	public PdfObject get(int index, Constants mode) throws PdfException, IOException
	{
		// Without a document, a reference cannot be loaded and is returned as it is stored.
		PdfObject value = items.get(index);
		if (value == null)
			return null;

		if (IndirectReference.isOfType(value))
		{
			if (getDocument() == null)
				return value;
			value = getDocument().loadObject((IndirectReference)value, mode);
			// A loaded object belongs to the document, not to this array, so it gets no parent.
			value.setParent(null);
			value.setDocument(getDocument());
			return value;
		}

		if (PdfDictionary.isDictionary(value))
		{
			PdfObject converted = TypeConverter.getInstance().convert(value, mode);
			// The converted dictionary replaces the stored one, so later calls return the same
			// typed instance.
			if (converted != value)
				items.set(index, converted);
			value = converted;
		}
		value.setDocument(getDocument());
		value.setParent(this);
		return value;
	}

	/**
	 * Returns the element at the index as it is stored (references not resolved).
	 */
	public PdfObject getItem(int index)
	{
		return items.get(index);
	}

	public ObjectList getItems()
	{
		return items;
	}

	public int size()
	{
		return items.size();
	}

	public boolean isEmpty()
	{
		return items.size() == 0;
	}

	/**
	 * Prepares a value for storing: indirect objects are stored by reference.
	 */
	private PdfObject toItem(PdfObject value) throws PdfException, IOException
	{
		// A null value is stored as a NullObject, so the list never holds Java null.
		if (value == null)
			return new NullObject();
		if (IndirectReference.isOfType(value))
			return value;
		if (getDocument() != null)
			value.setDocument(getDocument());
		// An indirect object is registered with the document and stored as its reference. It is
		// then written as a reference, not inline.
		if (value.isIndirect())
		{
			if (getDocument() != null)
				getDocument().register(value);
			return value.getDict();
		}
		value.setParent(this);
		return value;
	}

	public void add(PdfObject value) throws PdfException
	{
		try
		{
			items.add(toItem(value));
			markModified();
		}
		catch (IOException ex)
		{
			throw new PdfException(ex);
		}
	}

	public void addAll(PdfArray array) throws PdfException
	{
		for (int i = 0; i < array.size(); i++)
			add(array.getItem(i));
	}

	/**
	 * Adds the value unless the array already holds it.
	 */
	public void append(PdfObject value) throws PdfException
	{
		if (!contains(value))
			add(value);
	}

	public void insert(int index, PdfObject value) throws PdfException
	{
		try
		{
			items.insertAt(index, toItem(value));
			markModified();
		}
		catch (IOException ex)
		{
			throw new PdfException(ex);
		}
	}

	public void set(int index, PdfObject value) throws PdfException
	{
		try
		{
			items.set(index, toItem(value));
			markModified();
		}
		catch (IOException ex)
		{
			throw new PdfException(ex);
		}
	}

	public void remove(int index) throws PdfException
	{
		// The element is removed before markModified runs, so it stays removed even if
		// markModified throws.
		items.removeAt(index);
		try
		{
			markModified();
		}
		catch (IOException ex)
		{
			throw new PdfException(ex);
		}
	}

	/**
	 * Removes the value (or the reference to it) from the array.
	 * @return whether the value was found
	 */
	public boolean remove(PdfObject value) throws PdfException
	{
		int index = indexOf(value);
		if (index < 0)
			return false;
		remove(index);
		return true;
	}

	public void reset()
	{
		items.clear();
		generation = 0;
	}

	/**
	 * Returns the index of the value, comparing indirect objects by their
	 * reference, or -1.
	 */
	public int indexOf(PdfObject value)
	{
		if (value == null)
			return -1;
		// Indirect objects are stored as their references, so they are looked up by reference.
		PdfObject key = (value.isIndirect() && !IndirectReference.isOfType(value)) ? value.getDict() : value;
		for (int i = 0; i < items.size(); i++)
		{
			PdfObject item = items.get(i);
			if (item == key || item.equals(key))
				return i;
		}
		return -1;
	}

	public boolean contains(PdfObject value)
	{
		return indexOf(value) >= 0;
	}

	public float[] toFloatArray() throws PdfException, IOException
	{
		float[] values = new float[items.size()];
		for (int i = 0; i < values.length; i++)
		{
			// Elements that are not numbers leave 0 in the result. The length always equals
			// size().
			PdfObject value = get(i);
			if (PdfNumber.isNumeric(value))
				values[i] = ((PdfNumber)value).toFloat();
		}
		return values;
	}

	public int[] toIntArray() throws PdfException, IOException
	{
		int[] values = new int[items.size()];
		for (int i = 0; i < values.length; i++)
		{
			PdfObject value = get(i);
			if (PdfNumber.isNumeric(value))
				values[i] = ((PdfNumber)value).intValue();
		}
		return values;
	}

	/**
	 * Returns the color of the gray, RGB or CMYK components of this array,
	 * or <code>null</code> for an empty array.
	 */
	public Color toColor() throws PdfException, IOException
	{
		float[] c = toFloatArray();
		switch (c.length)
		{
			case 0:
				return null;
			case 1:
			// Two components are read as gray; the second one is ignored.
			case 2:
				return new Color(clip(c[0]), clip(c[0]), clip(c[0]));
			case 3:
				return new Color(clip(c[0]), clip(c[1]), clip(c[2]));
			// Four or more components are taken as CMYK. For example [0 0 0 0.5] gives
			// (1-0)*(1-0.5) = 0.5 for each of R, G and B, a mid gray.
			default:
				return new Color(clip((1 - c[0]) * (1 - c[3])), clip((1 - c[1]) * (1 - c[3])),
						clip((1 - c[2]) * (1 - c[3])));
		}
	}

	private static float clip(float value)
	{
		return Math.max(0, Math.min(1, value));
	}

	public boolean equals(Object other)
	{
		return (other instanceof PdfArray) && ((other == this) || (hashCode() == other.hashCode()));
	}

	/**
	 * Calculates a FNV hash of the elements. The result is cached.
	 */
	public int hashCode()
	{
		// The hash is cached in generation. A hash that comes out as 0 is computed again on each
		// call.
		if (generation == 0)
		{
			long hash = 2166136261L;
			for (int i = 0; i < items.size(); i++)
			{
				hash ^= items.get(i).hashCode();
				hash *= 16777619L;
			}
			generation = (int)(hash & 0xFFFFFFFF);
		}
		return generation;
	}

	public void write(ByteBuilder builder) throws PdfException, IOException
	{
		builder.append('[');
		for (int i = 0; i < items.size(); i++)
		{
			if (i > 0)
				builder.append(' ');
			items.get(i).write(builder);
		}
		builder.append(']');
	}
}
