package com.bravavex.jpdf.model;

/**
 * A <code>PdfReferencedObject</code> is an abstract
 * representation of a referenced PDF object.
 *
 */
public abstract class PdfReferencedObject extends AbstractPdfObject
{
	private PdfObject parent;
	private IndirectReference reference;
	public static boolean enabled = false;

	/**
	 * Creates a new <code>PdfReferencedObject</code> instance.
	 */
	public PdfReferencedObject()
	{
		parent = null;
	}

	/**
	 * Creates a new <code>PdfReferencedObject</code> instance
	 * that is a copy of the specific <code>PdfReferencedObject</code>.
	 * 
	 * @param input the <code>PdfReferencedObject</code> to copy
	 */
	protected PdfReferencedObject(PdfReferencedObject input)
	{
		super(input);
		this.reference = input.reference;
	}

	/**
	 * Returns the parent object of this instance.
	 * @return the parent object, or <code>null</code> if no
	 * 		   parent is set
	 */
	public PdfObject getParentObject()
	{
		return parent;
	}

	/**
	 * Returns the indirect reference of this instance.
	 * @return the reference, or <code>null</code> if no
	 * 		   reference is set
	 */
	public IndirectReference getDict()
	{
		return reference;
	}

	/**
	 * Determines whether this instance is an indirect object.
	 * @return whether a reference is set and no parent is set
	 */
	public boolean isIndirect()
	{
		return ((reference != null) && (parent == null));
	}

	/**
	 * Sets the parent on this instance.
	 * @param parent the parent
	 */
	public void setParent(PdfObject parent)
	{
		this.parent = parent;
	}

	/**
	 * Sets the indirect reference on this instance.
	 * @param dict the reference
	 */
	public void setDict(IndirectReference dict)
	{
		this.reference = dict;
	}
}
