package com.bravavex.jpdf.model;

import com.bravavex.jpdf.PdfException;
import com.bravavex.util.ByteBuilder;
import com.bravavex.util.DigitFormatter;

import java.io.IOException;

/**
 * The <code>AbstractPdfObject</code> provides an abstract implementation
 * of the <code>PdfObject</code> interface.
 */
public abstract class AbstractPdfObject implements PdfObject
{
	/** Generation counter */
	protected int generation;

	/** Indirect flag */
	protected boolean indirect;

	public static int counter;

	public static int flowCounter;

	private static final String strings;

	static
	{
		strings = "Use copy() instead of clone()".intern(); //$NON-NLS-1$
	}

	/**
	 * Creates a new instance.
	 */
	public AbstractPdfObject()
	{
		generation = 0;

		indirect = false;
	}

	/**
	 * Creates a new instance with the specific <code>AbstractPdfObject</code>.
	 * @param input the <code>AbstractPdfObject</code> to copy from
	 */
	protected AbstractPdfObject(AbstractPdfObject input)
	{
		this();
		generation = input.generation;
	}

	/**
	 * Creates a copy of this <code>PdfObject</code> instance.
	 * @return the object copy
	 */
	public abstract PdfObject copy();

	/**
	 * Clones this <code>PdfObject</code> instance.
	 * @return the cloned object
	 */
	protected final Object clone()
	{
		// Make sure that subclasses use copy() instead
		throw new RuntimeException(strings);
	}

	/**
	 * Indicates whether the specific <code>Object</code> equals
	 * to this <code>PdfObject</code>.
	 * @param comp the object to compare
	 * @return whether the object equals to this <code>PdfObject</code>
	 */
	public boolean equals(Object comp)
	{
		int thisHash = hashCode();
		int compHash = comp.hashCode();

		return (thisHash == compHash);
	}

	/**
	 * Returns the hash code of this object.
	 * @return the hash code
	 */
	public abstract int hashCode();

	/**
	 * Determines whether this <code>PdfObject</code> is an indirect object.
	 * @return whether this object is an indirect object
	 */
	public boolean isIndirect() { return false; }

	/**
	 * Returns the indirect flag.
	 * @return the flag set by <code>setFlag</code>
	 */
	public boolean isNull()
	{
		return indirect;
	}

	/**
	 * Writes the content of this <code>PdfObject</code>.
	 * @param buffer <code>ByteBuilder</code> to write to
	 * @throws PdfException
	 * @throws IOException if an IO-error occurs
	 */
	public abstract void write(ByteBuilder buffer) throws PdfException, IOException;

	/**
	 * Obtains the full name of this <code>getClass()</code> without
	 * the package name.
	 * @return name of <code>getClass()</code>
	 */
	public final String getObjectName()
	{
		String name = getClass().getName();
		int pos = name.lastIndexOf('.');

		if (pos != -1)
			name = name.substring(pos + 1);

		return name;
	}

	/**
	 * Returns the bound document of this object.
	 * @return the bound document, or <code>null</code> if no
	 * 		   document is bound
	 */
	public PdfDocument getDocument()
	{
		return null;
	}

	/**
	 * Returns the parent object of this <code>PdfObject</code> instance.
	 * @return the parent object, or <code>null</code> if no
	 * 		   parent is set
	 */
	public PdfObject getParentObject()
	{
		return null;
	}

	/**
	 * Returns the indirect reference of this <code>PdfObject</code> instance.
	 * @return the reference, or <code>null</code> if no
	 * 		   reference is set
	 */
	public IndirectReference getDict()
	{
		return null;
	}

	/**
	 * Sets the document of this object.
	 * @param doc the associated document
	 */
	public void setDocument(PdfDocument doc)
	{
		// No implementation
	}

	/**
	 * Sets the indirect flag.
	 * @param input <code>true</code>, if this object is an indirect
	 * 			    value; <code>false</code> otherwise
	 */
	public void setFlag(boolean input)
	{
		indirect = input;
	}

	/**
	 * Sets the parent on this <code>PdfObject</code> instance.
	 * @param parent the parent <code>PdfObject</code>
	 */
	public void setParent(PdfObject parent)
	{
		// No implementation
	}

	/**
	 * Sets the indirect reference on this <code>PdfObject</code> instance.
	 * @param dict the reference
	 */
	public void setDict(IndirectReference dict)
	{
		// No implementation
	}

	/**
	 * Returns the type of this object.
	 * @return the object type
	 */
	public abstract int getType();

	/**
	 * Returns the string representation of this object.
	 * @return the string representation
	 */
	public String toString()
	{
		try
		{
			ByteBuilder buffer = new ByteBuilder();
			write(buffer);

			byte[] bytes = buffer.toByteArray();
			return DigitFormatter.toText(bytes);
		}
		catch (PdfException ex)
		{
			ex.printStackTrace();
			return ex.toString();
		}
		catch (IOException ex)
		{
			ex.printStackTrace();
			return ex.toString();
		}
	}
}
