package com.bravavex.jpdf.model;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.model.encoding.EncodingFactory;
import com.bravavex.jpdf.model.encoding.StreamEncoding;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;

/**
 * The <code>PdfStreamObject</code> is a <code>PdfStream</code> with
 * type 1285.
 */
public final class PdfStreamObject extends PdfStream
{
	// Container for the parsed content
	private SoftReference cache = new SoftReference(null);

	/**
	 * Returns whether the specific object is a <code>PdfStreamObject</code>
	 * instance.
	 * @param input the input object
	 */
	public final static boolean isStreamType(PdfObject input)
	{
		int type = input.getType();
		return (type == 1285);
	}

	/**
	 * Creates a new instance.
	 */
	public PdfStreamObject() { }

	/**
	 * Creates a new instance with the specific <code>PdfStreamObject</code>.
	 * @param input the <code>PdfStreamObject</code> to copy from
	 */
	private PdfStreamObject(PdfStreamObject input)
	{
		super(input);
	}

	/**
	 * Creates a copy of this <code>PdfObject</code> instance.
	 * @return the object copy
	 */
	public PdfObject copy()
	{
		return new PdfStreamObject(this);
	}

	/**
	 * Returns the system info entry of this stream.
	 * 
	 * @return the entry
	 * @throws PdfException
	 * @throws IOException 
	 */
	public PdfObject getStreamDictionary() throws PdfException, IOException
	{
		return get(PdfNames.CID_SYSTEM_INFO);
	}

	/**
	 * Returns the decoded content of this stream object.
	 * @return the decoded content
	 * @throws IOException 
	 * @throws PdfException 
	 */
	public StreamEncoding getParsedContent() throws PdfException, IOException
	{
		// Have a cached instance?
		StreamEncoding encoding = (StreamEncoding)cache.get();

		// Nope?
		if (encoding == null)
		{
			// Parse the raw content into an encoding
			InputStream input = openInputStream();
			encoding = StreamEncoding.fromStream(input);

			// Cache the result
			cache = new SoftReference(encoding);
			input.close();
		}

		return encoding;
	}

	/**
	 * Returns the type of this object.
	 * @return the object type
	 */
	public final int getType()
	{
		return 1285;
	}

	/**
	 * Reads the referenced encoding, given either by name or as an
	 * embedded stream.
	 * @return the encoding, or <code>null</code> if no entry is set
	 * @throws IOException 
	 * @throws PdfException 
	 */
	private StreamEncoding readEmbeddedProfile() throws PdfException, IOException
	{
		PdfObject entry = get(PdfNames.USE_CMAP);

		if (entry == null)
			return null;

		if (PdfName.isName(entry))
        {
            PdfName name = (PdfName)entry;
            return (StreamEncoding)EncodingFactory.encodingFor(name);
        }
		else
		{
			// Open an input stream over the embedded data
			PdfStream stream = (PdfStream)entry;
			InputStream input = stream.openInputStream();

			// Build an encoding around the opened stream
			StreamEncoding encoding = StreamEncoding.fromStream(input);

			// Close the opened stream
			input.close();

			return encoding;
		}
	}

	/**
	 * Sets the type entry of this stream.
	 * @throws IOException 
	 * @throws PdfException 
	 */
	public void updateFilters() throws PdfException, IOException
	{
		setType(PdfNames.CMAP);
	}
}
