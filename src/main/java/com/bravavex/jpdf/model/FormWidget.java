package com.bravavex.jpdf.model;

import com.bravavex.util.ByteBuilder;

/**
 * An external object (XObject): the stream that a content stream paints by
 * name; form XObjects and images are its kinds.
 */
public class FormWidget extends PdfStream implements PatternObject
{
	/** The type code of an XObject of no known kind */
	public static final int TYPE = 34048;

	public static boolean isFormWidget(PdfObject object)
	{
		int type = object.getType();
		return (type == TYPE) || (type == ButtonWidget.TYPE) || ((type & 0x8400) == 0x8400);
	}

	public FormWidget()
	{
	}

	protected FormWidget(PdfStream other)
	{
		super(other);
	}

	public FormWidget(PdfDictionary dictionary, ByteBuilder data)
	{
		super(dictionary, data);
	}

	public PdfObject copy()
	{
		return new FormWidget(this);
	}

	public int getType()
	{
		return TYPE;
	}
}
