/*
 * Serves bytes from a ByteBuilder as an InputStream, reading between a current position and an end
 * limit. Every constructor goes through setBuffer, which clamps the end to the builder's count and
 * sets the mark to the start. read, skip and available then work within pos..end, and reset
 * returns pos to the mark.
 */
package com.bravavex.util;

import java.io.IOException;
import java.io.InputStream;

public class ByteBufferInputStream extends InputStream {

	private ByteBuilder buffer;

	private int pos;

	private int end;

	private int mark = 0;

	public ByteBufferInputStream(byte[] data) {
		setBuffer(new ByteBuilder(data), 0, data.length);
	}

	public ByteBufferInputStream(ByteBuilder bb) {
		setBuffer(bb, 0, bb.getCount());
	}

	public ByteBufferInputStream(ByteBuilder buffer, int offset, int bufferSizeLimit) {
		setBuffer(buffer, offset, bufferSizeLimit);
	}

	public ByteBufferInputStream(InputStream in) throws IOException {

		int nxt;
		int len = in.available();
		ByteBuilder bb = new ByteBuilder(len);
		// Copies the stream byte by byte until -1; available() only sizes the initial capacity.
		for (nxt = in.read(); nxt != -1; nxt = in.read())
			bb.append((byte) (nxt & 0xff));
		in.close();
		setBuffer(bb, 0, bb.getCount());
	}

	public int available() {
		return end - pos;
	}

	public void close() {
		buffer = null;
	}

	private void setBuffer(ByteBuilder buffer, int pos, int bufferSizeLimit) {
		this.buffer = buffer;
		this.pos = pos;
		// Example: pos 10, limit 100, count 50 gives end 50.
		end = Math.min(pos + bufferSizeLimit, buffer.getCount());
		mark = pos;
	}

	public void mark(int readAheadLimit) {
		mark = pos;
	}

	public boolean markSupported() {
		return true;
	}

	public int read() {
		if (pos >= end) {
			return -1;
		}
		return (buffer.byteAt(pos++) & 0xFF);
	}

	public int read(byte b[], int off, int len) {
		if (b == null)
			throw new NullPointerException();

		if ((off < 0) || (off > b.length) || (len < 0) || (off + len > b.length) || (off + len < 0))
			throw new IndexOutOfBoundsException();

		int reading2 = pos;
		if (reading2 >= end) {
			return -1;
		}
		// Example: pos 8, end 10, len 5 reads only 2 bytes.
		if (reading2 + len > end)
			len = end - reading2;

		if (len <= 0)
			return 0;

		for (int i = off; i < off + len; i++)
			b[i] = buffer.byteAt(pos++);
		return len;
	}

	public void reset() {
		pos = mark;
	}

	public int seek(int offset) {
		// Checks the builder's count rather than end; an out-of-range offset leaves pos unchanged
		// and returns it.
		if (offset < 0 || offset >= buffer.getCount()) {
			return pos;
		}
		return pos = offset;
	}

	public long skip(long n) {
		// Clamps to end; a negative n returns 0 without moving pos.
		if (pos + n > end)
			n = end - pos;
		if (n < 0)
			return 0;
		pos += n;
		return n;
	}
}
