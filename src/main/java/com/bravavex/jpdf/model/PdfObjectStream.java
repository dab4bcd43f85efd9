package com.bravavex.jpdf.model;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.parser.ContentParser;
import com.bravavex.util.ByteBuilder;
import com.bravavex.util.ByteSource;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Set;

/**
 * A <code>PdfObjectStream</code> is a <code>PdfStream</code> with
 * type 1284.
 *
 */
public final class PdfObjectStream extends PdfStream
{
	private transient ByteBuilder headerBuffer = null;
	private transient ByteBuilder bodyBuffer = null;
	private transient int objectCount;

	private static final String[] messages;

	static
	{
		messages = new String[]
		           {
		        		   "The object is not in the object stream", //$NON-NLS-1$
						   "The object index is beyond the object stream", //$NON-NLS-1$
						   "The object stream is not prepared for writing", //$NON-NLS-1$
		           };
	}

	/**
	 * Returns whether the specific object is an <code>PdfObjectStream</code>
	 * instance.
	 * @param input the input object
	 */
	public final static boolean isObjectStreamType(PdfObject input)
	{
		int type = input.getType();
		return (type == 1284);
	}

	/**
	 * Creates a new instance.
	 */
	public PdfObjectStream() { }

	/**
	 * Creates a new instance with the specific <code>PdfObjectStream</code>.
	 * @param input <code>PdfObjectStream</code> to copy from
	 */
	public PdfObjectStream(PdfObjectStream input)
	{
		super(input);
	}

	/**
	 * Creates a copy of this <code>PdfObject</code> instance,
	 * finishing any pending content first.
	 * @return the object copy
	 */
	public PdfObject copy()
	{
		try
		{
			this.finish2(); // Ensure that the stream is finished
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}

		return new PdfObjectStream(this);
	}

	/**
	 * Finishes the object stream by writing the buffered header
	 * and body data to the stream content.
	 * @throws PdfException
	 * @throws IOException
	 */
	public void finish2() throws PdfException, IOException
	{
		if (bodyBuffer == null)
			// Already finished
			return;

		// Open the output stream
		OutputStream output = openOutputStream();

		// the header's last offset ends before the first object
		headerBuffer.append('\n');
		setFirstOffset(headerBuffer.getCount());
		setNumObjects(objectCount);

		// Write the header
		output.write(headerBuffer.toByteArray());

		// Write the body
		output.write(bodyBuffer.toByteArray());

		// Close the output stream
		output.close();

		// Destroy the temporary buffers
		bodyBuffer = null;
		headerBuffer = null;
	}

	/**
	 * Indicates whether the specific <code>Object</code> equals
	 * to this object.
	 * @param comp the object to compare
	 * @return whether the object equals to this object
	 */
	public boolean equals(Object comp)
	{
		if (comp instanceof PdfObjectStream)
		{
			boolean result = (hashCode() == comp.hashCode());
			return result;
		}
		else
			return false;
	}

	/**
	 * Returns the next <code>PdfObjectStream</code> referenced by this one.
	 * @return the next stream, if any
	 * @throws PdfException
	 * @throws IOException
	 */
	private PdfObjectStream getNextStream()
		throws PdfException, IOException
	{
		PdfObjectStream entry = (PdfObjectStream)get(PdfNames.EXTENDS);

		return entry;
	}

	/**
	 * Returns the offset of the first in this <code>PdfObjectStream</code>
	 * contained object.
	 * @return the start offset within the content "file"
	 * @throws PdfException
	 * @throws IOException
	 */
	private int getFirstOffset() throws PdfException, IOException
	{
		PdfNumber entry = (PdfNumber)get(PdfNames.FIRST);
		
		return entry.intValue();
	}

	/**
	 * Returns the numbers of containing objects inside this <code>PdfObjectStream</code>
	 * instance not including nested object streams.
	 * @return the number of objects
	 * @throws PdfException
	 * @throws IOException
	 */
	public int getNumObjects() throws PdfException, IOException
	{
		// Get the object count from the dict
		PdfNumber entry = (PdfNumber)get(PdfNames.N);

		return entry.intValue();
	}

	/**
	 * Returns the amount of objects added to this <code>PdfObjectStream</code>
	 * instance.
	 * @return the added object count
	 */
	public int getObjectCount()
	{
		return objectCount;
	}

	/**
	 * Obtains a <code>PdfObject</code> instance from this object stream with
	 * a particular object id that is linked with this object stream.
	 * @param objectId the object ID to load
	 * @return the requested <code>PdfObject</code> instance
	 * @throws IOException
	 * @throws PdfException
	 */
	public PdfObject getObject(int objectId) throws PdfException, IOException
	{
		Map visited = new IdentityHashMap();
		Set references = new HashSet();
		PdfObjectStream current = this;
		int max = 0;

		for (;;)
		{
			// Check if the object lies within our range, after those of the streams before
			int min = max;
			max = min + current.getNumObjects();

			if ((min <= objectId) && (objectId < max))
				// Then load the object
				return current.readObject(objectId - min);

			visited.put(current, current);
			IndirectReference ref = current.getDict();
			if (ref != null)
				references.add(ref);

			// The requested object is located elsewhere
			PdfObjectStream sibling = current.getNextStream();

			if ((sibling == null) || visited.containsKey(sibling)
					|| ((sibling.getDict() != null) && references.contains(sibling.getDict())))
				throw new PdfException(messages[0]);

			current = sibling;
		}
	}

	/**
	 * Returns the type of this object.
	 * @return the object type
	 */
	public final int getType()
	{
		return 1284;
	}

	/**
	 * Sets the type entry and prepares the buffers for adding objects.
	 * @throws IOException 
	 * @throws PdfException 
	 */
	public void updateFilters() throws PdfException, IOException
	{
		super.updateFilters();
		setType(PdfNames.OBJ_STM);

		this.objectCount = 0;
		this.bodyBuffer = new ByteBuilder(1024);
		this.headerBuffer = new ByteBuilder(1024);
	}

	/**
	 * Reads the specific object with a particular index.
	 * @param objectIndex index of the object
	 * @return the object
	 * @throws IOException 
	 * @throws PdfException 
	 */
	private PdfObject readObject(int objectIndex)
	    throws PdfException, IOException
	{
		// Cannot read beyond the end of the stream
		if (objectIndex >= this.getNumObjects())
			throw new PdfException(messages[1]);

		// Skip all the objects up to the target
		InputStream input = this.openInputStream();
		ByteSource source = new ByteSource(input);
		ContentParser parser = new ContentParser(source);

		int loopIndex = objectIndex;

		while (loopIndex-- > 0)
		{
			// Read the object number
			parser.parse();

			// Read the offset
			parser.parse();
		}

		// First, read the object number
		int objectNumber = ((PdfNumber)parser.parse()).intValue();

		// Now, read the offset
		int offset = ((PdfNumber)parser.parse()).intValue();

		// Compute the file position of this object
		offset += getFirstOffset();
		source.close();

		// Open a new input stream for the object
		input = this.openInputStream();
		source = new ByteSource(input);
		source.skip(offset);

		// Now, parse the object
		parser = new ContentParser(source);
		PdfObject obj = parser.parse();

		if (PdfName.isName(obj))
			obj = new PdfName((PdfName)obj);

		obj.setDict(IndirectReference.getInstance(objectNumber, 0));
		return obj;
	}

	/**
	 * Sets the offset of the first object in this <code>PdfObjectStream</code>.
	 * @param firstOffset the stream offset
	 * @throws IOException 
	 * @throws PdfException 
	 */
	private void setFirstOffset(int firstOffset)
	    throws PdfException, IOException
	{
		PdfNumber val = new PdfNumber(firstOffset);
		put(PdfNames.FIRST, val);
	}

	/**
	 * Sets the number of objects in this <code>PdfObjectStream</code>.
	 * @param numObjects the object count
	 * @throws IOException 
	 * @throws PdfException 
	 */
	public void setNumObjects(int numObjects) throws PdfException, IOException
	{
		PdfNumber val = new PdfNumber(numObjects);
		put(PdfNames.N, val);
	}

	/**
	 * Adds an object to this object stream.
	 * @param objectId the object number
	 * @param obj the object
	 * @throws PdfException
	 * @throws IOException if an IO-error occurs
	 */
	public void addObject(int objectId, PdfObject obj) throws PdfException, IOException
	{
		if (bodyBuffer == null)
			throw new PdfException(messages[2]);

		// Record the object number and its body offset, then write the object
		headerBuffer.append(' ');
		headerBuffer.appendInt(objectId);
		headerBuffer.append(' ');
		headerBuffer.appendInt(bodyBuffer.getCount());
		obj.write(bodyBuffer);
		bodyBuffer.append(' ');

		objectCount++;

		markModified();
	}
}
