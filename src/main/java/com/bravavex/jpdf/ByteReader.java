package com.bravavex.jpdf;

import java.io.IOException;
import java.io.InputStream;

/**
 * Random access to the bytes of a document.
 */
public interface ByteReader
{
	/**
	 * Reads the byte at the current position.
	 * @return the byte (0..255), or -1 at the end of the data
	 */
	int read() throws IOException;

	/**
	 * Reads the next <code>count</code> bytes into the array.
	 */
	void read(byte[] bytes, int count) throws IOException;

	/**
	 * Moves the current position.
	 */
	void seek(int position) throws IOException;

	/**
	 * Returns the number of bytes.
	 */
	int length();

	/**
	 * Returns a copy of all bytes.
	 */
	byte[] getBytes() throws IOException;

	/**
	 * Opens a stream over all bytes, from the start.
	 */
	InputStream toInputStream() throws IOException;

	/**
	 * Prepares the data for reading.
	 */
	void reset() throws IOException;

	/**
	 * Appends the chunks (<code>ByteBuilder</code>s) to the data.
	 */
	void writeChunks(java.util.ArrayList chunks) throws IOException;

	/**
	 * Releases the data.
	 */
	void closeWriter() throws IOException;
}
