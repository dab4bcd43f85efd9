/*
 * Keeps a document in a byte array with a read cursor and appends chunks to it. The array's
 * capacity can exceed the logical length. read yields 0 to 255, or -1 past the end. writeChunks
 * appends ByteBuilder contents, growing the array, and reset and closeWriter rewind the cursor.
 */
package com.bravavex.jpdf;

import com.bravavex.util.ByteBuilder;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * A document held in memory.
 */
public class ByteStorage implements ByteReader
{
	/**
	 * data.length is the capacity; only the first length bytes are content.
	 */
	private byte[] data;
	private int length;
	private int position;

	/**
	 * Creates the storage over the bytes; <code>null</code> for an empty storage.
	 */
	public ByteStorage(byte[] bytes)
	{
		data = (bytes == null) ? new byte[0] : bytes;
		length = data.length;
		position = 0;
	}

	public int read()
	{
		if (position >= length)
			return -1;
		return data[position++] & 0xFF;
	}

	public void read(byte[] bytes, int count)
	{
		// Bytes past the end arrive as -1 and are stored as (byte) -1; the array must hold count
		// bytes.
		for (int n = 0; n < count; n++)
			bytes[n] = (byte)read();
	}

	public void seek(int position)
	{
		this.position = position;
	}

	public int length()
	{
		return length;
	}

	public byte[] getBytes()
	{
		// The copy is trimmed to length, so spare capacity is left out.
		byte[] copy = new byte[length];
		System.arraycopy(data, 0, copy, 0, length);
		return copy;
	}

	public InputStream toInputStream()
	{
		return new ByteArrayInputStream(data, 0, length);
	}

	public void reset()
	{
		position = 0;
	}

	public void writeChunks(ArrayList chunks)
	{
		int total = length;
		for (int i = 0; i < chunks.size(); i++)
			total += ((ByteBuilder)chunks.get(i)).getCount();
		if (total > data.length)
		{
			// Growth at least doubles the array: with length 10 and capacity 10, 6 chunk bytes
			// give total 16, and the new capacity is max(16, 20) = 20.
			byte[] grown = new byte[Math.max(total, data.length * 2)];
			System.arraycopy(data, 0, grown, 0, length);
			data = grown;
		}
		for (int i = 0; i < chunks.size(); i++)
		{
			ByteBuilder chunk = (ByteBuilder)chunks.get(i);
			// Each chunk is written at the current end, and then length advances past it.
			System.arraycopy(chunk.getBuffer(), 0, data, length, chunk.getCount());
			length += chunk.getCount();
		}
	}

	public void closeWriter()
	{
		position = 0;
	}
}
