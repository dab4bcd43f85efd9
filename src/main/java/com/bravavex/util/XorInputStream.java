package com.bravavex.util;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Input stream that inverts every byte it reads (XOR with 0xff).
 */
public final class XorInputStream extends FilterInputStream 
{

    /**
     * Creates an XorInputStream by
     * calling the superclass constructor.
     * @see java.io.FilterInputStream#FilterInputStream(java.io.InputStream)
     */
    public XorInputStream(final InputStream inStream) 
    {
		super(inStream);
	}

	/**
     * Reads from the contained input stream, and returns the ~ of what
     * is read. The method reads a single byte of data from this input
     * stream and returns it as an integer in the range from 0 to 255.
     * If no byte is available because the end of the stream has been
     * reached, the value -1 is returned. This method blocks until input 
     * data is available, the end of the stream is detected, or an 
     * exception is thrown.
     * @see java.io.DataInputStream#read()
     */
    public int read() throws IOException
	{
		final int i = super.read();

		return ((i == -1) ? -1 : (i ^ 0xff) & 0xff);
	}
	
    /**
     * Reads from the contained input stream, and xors each byte of
     * data with 0xff (the ~ of each byte is returned).  The method reads
     * up to <code>desiredBytesToRead</code> bytes
     * of data from the input stream into an array
     * of bytes. An attempt is made to read as many as <code>desiredBytesToRead</code>
     * bytes, but a smaller number may be read, possibly zero. The
     * number of bytes actually read is returned as an integer. The
     * first byte read is stored into element <code>dest[lowIndex]</code>, the
     * next one into <code>dest[lowIndex+1]</code>, and so on.
     * If the first byte read is <code>-1</code>, the end of the stream has
     * been reached and -1 is returned.  Otherwise, the number
     * of bytes successfully read is <code><i>k</i></code>.
     * Elements <code>dest[lowIndex]</code> 
     * through <code>dest[lowIndex+</code><code><i>k</i></code><code>-1]</code>
     * are set to the corresponding bytes read.
     * @param    dest          the array into which to read the data.
     * @param    lowIndex      the index within <code>dest</code> for the first byte read.
     * @param    desiredBytesToRead            the maximum number of bytes to read.
     * @return   the number of bytes read into the buffer, or
     *             -1 at the end of the stream.
     */
    public int read(final byte[] dest, final int lowIndex, final int desiredBytesToRead) throws IOException
	{
		final int k = super.read(dest, lowIndex, desiredBytesToRead);

		for (int i = lowIndex; i < lowIndex + desiredBytesToRead; i++)
		{
			dest[i] = (byte) (dest[i] ^ (byte) 0xff);
		}

		return k;
	}

}
