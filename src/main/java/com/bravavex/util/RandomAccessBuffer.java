/*
 * Reads a file through an in-memory block so that small reads don't each go to the file. The block
 * holds the bytes at file positions bufferStart up to bufferStart + bufferCount, and bufferPos is
 * the next one to return. getFilePointer and seek work from this window, not from the underlying
 * pointer, which stays at the end of the block. Each write first moves the underlying pointer back
 * to the position where reading stopped, then writes, and then starts an empty window at the new
 * pointer.
 */
package com.bravavex.util;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * A RandomAccessFile that reads through a buffer.
 */
public class RandomAccessBuffer extends RandomAccessFile {

	private final byte[] buffer;
	/** File position of buffer[0] */
	private long bufferStart;
	/**
	 * Only the first bufferCount bytes of buffer are valid; bufferPos runs from 0 to bufferCount.
	 */
	private int bufferCount;
	private int bufferPos;

	public RandomAccessBuffer(File file, String mode) throws IOException {
		this(file, mode, 4096);
	}

	public RandomAccessBuffer(File file, String mode, int size) throws IOException {
		super(file, mode);
		// A size of zero or less falls back to 4096.
		buffer = new byte[size > 0 ? size : 4096];
	}

	/**
	 * Adding the old count keeps bufferStart at the file position of the new block, because the
	 * underlying pointer sits right after the previous one; for example, start 0 and count 4096
	 * give a new start of 4096.
	 */
	private boolean fillBuffer() throws IOException {
		bufferStart += bufferCount;
		bufferPos = 0;
		bufferCount = 0;
		int n = super.read(buffer, 0, buffer.length);
		// At end of file the count stays 0, so getFilePointer still reports the end and the next
		// read tries again.
		if (n <= 0)
			return false;
		bufferCount = n;
		return true;
	}

	/** Drops the buffer; the file pointer is set where reading stopped. */
	private void dropBuffer() throws IOException {
		if (bufferCount > 0) {
			// The underlying pointer is ahead at the end of the block, so it must be moved back
			// here, or a following write would land after the bytes that were buffered but not yet
			// read.
			long pos = bufferStart + bufferPos;
			bufferCount = 0;
			bufferPos = 0;
			bufferStart = pos;
			super.seek(pos);
		}
	}

	public int read() throws IOException {
		if (bufferPos >= bufferCount && !fillBuffer())
			return -1;
		return buffer[bufferPos++] & 0xff;
	}

	public int read(byte[] b) throws IOException {
		return read(b, 0, b.length);
	}

	public int read(byte[] b, int off, int len) throws IOException {
		if (len == 0)
			return 0;
		if (bufferPos >= bufferCount && !fillBuffer())
			return -1;
		// A read returns at most what is left in the block, so it can return fewer than len before
		// end of file; with 10 bytes left and len 100 it returns 10.
		int n = Math.min(len, bufferCount - bufferPos);
		System.arraycopy(buffer, bufferPos, b, off, n);
		bufferPos += n;
		return n;
	}

	public long getFilePointer() throws IOException {
		return bufferStart + bufferPos;
	}

	public void seek(long pos) throws IOException {
		// A position inside the window only moves bufferPos, with no file access.
		if (pos >= bufferStart && pos < bufferStart + bufferCount) {
			bufferPos = (int) (pos - bufferStart);
			return;
		}
		bufferCount = 0;
		bufferPos = 0;
		bufferStart = pos;
		super.seek(pos);
	}

	public void write(int b) throws IOException {
		dropBuffer();
		super.write(b);
		// The new window is empty and starts after the written bytes, so getFilePointer reports
		// that position.
		bufferStart = super.getFilePointer();
	}

	public void write(byte[] b) throws IOException {
		write(b, 0, b.length);
	}

	public void write(byte[] b, int off, int len) throws IOException {
		dropBuffer();
		super.write(b, off, len);
		bufferStart = super.getFilePointer();
	}
}
