package com.bravavex.jpdf.model;

import com.bravavex.jpdf.PdfException;
import com.bravavex.util.DigitFormatter;

import java.io.IOException;

/**
 * The <code>PdfStringObject</code> is a <code>PdfStream</code> with
 * type 1281 whose content is read as text.
 */
public final class PdfStringObject extends PdfStream
{
	/**
	 * Returns whether the specific object is a <code>PdfStringObject</code>
	 * instance.
	 * @param input the input object
	 */
	public final static boolean isStringType(PdfObject input)
	{
		int type = input.getType();
		return (type == 1281);
	}

	/**
	 * Creates a new instance.
	 */
	public PdfStringObject() { }

	/**
	 * Creates a new instance with the specific <code>PdfStringObject</code>.
	 * @param input the <code>PdfStringObject</code> to copy from
	 */
	private PdfStringObject(PdfStringObject input)
	{
		super(input);
	}

	/**
	 * Creates a new instance with the specific <code>PdfStream</code>,
	 * that is converted to a <code>PdfStringObject</code>.
	 * @param input the <code>PdfStream</code> to convert
	 */
	PdfStringObject(PdfStream input)
	{
		super(input);
	}

	/**
	 * Creates a copy of this <code>PdfObject</code> instance.
	 * @return the object copy
	 */
	public PdfObject copy()
	{
		return new PdfStringObject(this);
	}

	/**
	 * Returns the contained string expression.
	 * @return the string expression
	 * @throws IOException 
	 * @throws PdfException 
	 */
	public String getText() throws IOException, PdfException
	{
		byte[] bytes = getDecodedBytes();
		return new String(bytes, "UTF-8");
	}

	/**
	 * Returns the type of this object.
	 * @return the object type
	 */
	public final int getType()
	{
		return 1281;
	}

	/**
	 * Sets the type entries of this stream.
	 * @throws IOException 
	 * @throws PdfException 
	 */
	public void updateFilters() throws PdfException, IOException
	{
		setType(PdfNames.METADATA);
		setSubtype(PdfNames.XML);
	}
}
