package com.bravavex.jpdf.model;

/**
 * A GoTo action: it shows the destination of its <code>/D</code> entry.
 */
public class ContentList extends PdfDictionary
{
	public ContentList()
	{
	}

	protected ContentList(ContentList other)
	{
		super(other);
	}

	public PdfObject copy()
	{
		return new ContentList(this);
	}
}
