package com.bravavex.jpdf.model;

import com.bravavex.jpdf.PdfException;

import java.io.IOException;

/**
 * The <code>PdfGraphicsState</code> is the common base of the complex
 * objects (dictionaries and arrays): it binds them to their document and
 * reports their changes to it.
 */
public abstract class PdfGraphicsState extends PdfReferencedObject
{
	/** The document this object belongs to */
	private PdfDocument document;

	/**
	 * Creates a new instance.
	 */
	public PdfGraphicsState()
	{
		document = null;
	}

	/**
	 * Creates a copy of the specific <code>PdfGraphicsState</code>; the copy
	 * is bound to no document until it is added to one.
	 * @param input the object to copy from
	 */
	protected PdfGraphicsState(PdfGraphicsState input)
	{
		super(input);
		// The copy is not bound to the source's document, so its changes register nowhere until
		// setDocument is called.
		document = null;
	}

	/**
	 * Returns the bound document of this object.
	 * @return the bound document, or <code>null</code>
	 */
	public PdfDocument getDocument()
	{
		return document;
	}

	/**
	 * Binds this object to the specific document.
	 * @param doc the document
	 */
	public void setDocument(PdfDocument doc)
	{
		document = doc;
	}

	/**
	 * Clears the cached hash and reports the change: a direct value to
	 * the object holding it, an indirect object to its document, which
	 * writes it again when it is saved.
	 */
	public void markModified() throws PdfException, IOException
	{
		generation = 0;

		PdfObject parent = getParentObject();
		// A direct value walks up its holders until one is not a graphics state, and it returns
		// here, so it is never registered itself; only its containing object is.
		if (parent instanceof PdfGraphicsState)
		{
			((PdfGraphicsState)parent).markModified();
			return;
		}
		// An unbound object, such as a fresh copy, reports its changes to no document.
		if (isIndirect() && (document != null))
			document.register(this);
	}
}
