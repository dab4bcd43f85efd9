package com.bravavex.jpdf;

/**
 * The settings of an open document: how it is written when it is saved.
 */
public class PdfOptions
{
	/** Whether new objects of a document with cross-reference streams go into object streams */
	private boolean enabled = true;

	/** Whether new streams are compressed (FlateDecode) */
	private boolean compressed = true;

	/** Whether the document may be changed */
	private boolean editable = true;

	/** The security provider for certificates, or <code>null</code> for the default */
	private String provider = null;

	public boolean isEnabled()
	{
		return enabled;
	}

	public void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
	}

	public boolean isCompressed()
	{
		return compressed;
	}

	public void setCompressed(boolean compressed)
	{
		this.compressed = compressed;
	}

	public boolean isEditable()
	{
		return editable;
	}

	public void setEditable(boolean editable)
	{
		this.editable = editable;
	}

	public String getProvider()
	{
		return provider;
	}

	public void setProvider(String provider)
	{
		this.provider = provider;
	}
}
