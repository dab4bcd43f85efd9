/*
 * Holds one segment as a format code, a byte buffer with a separate count of valid bytes, and a
 * link to its container, and gives subclasses big- and little-endian read and write helpers over
 * that buffer. A segment built from bytes stores them as already encoded and calls the overridable
 * decode to parse them. A segment built empty starts with a 65536-byte buffer and encodes lazily,
 * because findFrameSegment calls getSegments only while decoded is false. Writers grow size to the
 * furthest byte written, and trim later cuts the buffer to size. Most branches test the shared
 * static sentinel, and the behaviour described is the path taken when it is 0.
 */
package com.bravavex.buffer;

import java.util.HashMap;

public class JpegSegment {

	/**
	 * Shared by every instance; methods take their usual path only when it is 0.
	 */
	public static int sentinel;

	protected JpegSegmentContainer source;

	public static final int BUFFER_SIZE = 65536;

	/**
	 * True when data already holds the encoded bytes, so findFrameSegment returns data without
	 * calling getSegments.
	 */
	protected boolean decoded;

	protected int format;

	protected byte[] data;

	/**
	 * Count of valid bytes in data, which may be below data.length until trim runs.
	 */
	protected int size;

	protected JpegSegment(int format) {
		this(format, null);
	}

	private static final String[] strings2;
		static {
	String[] pre2 = new String[] { (new String("m()%zi")).intern() , (new String("l,5)ks")).intern() , (new String("!/>6kr")).intern() , (new String("15\001\004")).intern() } ; // "length", "marker", " bytes", "0xFF"
	String[] front2 = new String[pre2.length];
	for (int i2 = 0; i2 < pre2.length; ++i2) {
		char[] chars = pre2[i2].toCharArray();
		int y = chars.length;
		// each character is xored with a key picked by its position
		for (int x = 0; x < y; ++x) {
			chars[x] = (char)(chars[x] ^ (int)((x % 5) == 0 ? 1 : ((x % 5) == 1 ? 77 : ((x % 5) == 2 ? 71 : ((x % 5) == 3 ? 66 : 14)))));
		}
		front2[i2] = new String(chars).intern();
	}
	strings2 = front2;
	}

	protected JpegSegment(int format, JpegSegmentContainer source) {
		this.format = format;
		this.source = source;
		// Writes past 65536 bytes throw ArrayIndexOutOfBoundsException.
		this.data = new byte[BUFFER_SIZE];
		this.size = 0;
		this.decoded = false; // the written bytes are trimmed when fetched
	}

	protected JpegSegment(int format, byte[] data, JpegSegmentContainer source)
			throws JpegFormatException {
		this.format = format;
		this.source = source;
		// setData calls decode inside this constructor, before any subclass field initializers
		// run.
		setData(data);
	}

	public JpegSegmentContainer findAppSegment() {
		return this.source;
	}

	public BlockCache findJfifSegment() {
		// Null when there is no container, and subclass decode and getSegments then skip their
		// work.
		return (sentinel == 0 && null == this.source) ? null
				: this.source.getDirectory();
	}

	public int findExifSegment() {
		return this.format;
	}

	public void findSegmentsByMarker(int format) {
		this.format = format;
	}

	public int getDirectory() {
		return this.size;
	}

	public HashMap toMap() {
		HashMap ret = new HashMap();
		// Two entries: the format code run through Formats.format behind a fixed prefix, and the
		// size followed by a fixed suffix.
		ret.put(strings2[1],
				new StringBuffer(strings2[3]).append(Formats.format(findExifSegment()))
						.toString());
		ret.put(strings2[0], new StringBuffer().append(this.size).append(strings2[2])
				.toString());
		return ret;
	}

	public byte[] findFrameSegment() throws JpegFormatException {
		if (sentinel == 0) {
			if (false == this.decoded) {
				getSegments();
			}
		}
		// Returns the internal array itself, so a caller's changes alter the segment.
		return this.data;

	}

	public void setData(byte[] data) throws JpegFormatException {
		this.data = data;
		this.decoded = true; // the data is the encoded form
		if (sentinel == 0) {
			// A null array leaves size at 0 and skips decode, yet the segment is still marked
			// decoded.
			if (null != this.data) {
				this.size = data.length;
				decode();
				return;
			}
		}
		this.size = 0;
	}

	/**
	 * Parses the payload; subclasses fill this in.
	 */
	protected void decode() throws JpegFormatException {
	}

	protected void getSegments() throws JpegFormatException {
		// The base encoding keeps the bytes as they are and only trims them.
		this.decoded = true;
		this.trim();
	}

	public void resetDirectory() throws JpegFormatException {
		this.size = 0;
		// decoded is left as it is; the getSegments implementations set it after refilling the
		// buffer.
		this.data = new byte[BUFFER_SIZE];
	}

	public void addSegment(JpegSegment segment) throws JpegFormatException {
		// The first call makes the other segment encode if needed, so getDirectory then reports
		// its final size. Only that many bytes are copied, and setData then decodes them into this
		// segment's container.
		segment.findFrameSegment();
		byte[] d = new byte[segment.getDirectory()];
		System.arraycopy(segment.findFrameSegment(), 0, d, 0, segment.getDirectory());
		setData(d);
	}

	protected void trim() {
		if (sentinel == 0) {
			if (this.size == this.data.length) {
				return;
			}
		}
		// A 65536-byte buffer with size 69 becomes a 69-byte array.
		final byte[] trimmed = new byte[this.size];
		System.arraycopy(this.data, 0, trimmed, 0, this.size);
		this.data = trimmed;
	}

	public int readUnsignedByte(int offset) {
		// Masking gives 0..255, so byte -1 reads as 255.
		return (this.data[offset] & 0xFF);
	}

	public void writeByte(int offset, int value) {
		if (sentinel == 0) {
			this.data[offset] = (byte) (value & 0xFF);
			// size only grows: writing at 9 when size is 5 makes it 10 and leaves bytes 5..8 as
			// they were, which is zero in a fresh buffer.
			if (offset + 1 <= this.size)
				return;
		}
		this.size = offset + 1;
	}

	public int readShort(int offset) {
		return this.readShort(offset, true);
	}

	public int readShort(int offset, boolean bigEndian) {
		if (sentinel == 0) {
			if (bigEndian) {
				// Bytes 0x01 0x2C read as 300 big-endian and 11265 little-endian.
				return (((this.data[offset + 0] & 0xFF) << 8) + ((this.data[offset + 1] & 0xFF) << 0));
			} else {
				return (((this.data[offset + 1] & 0xFF) << 8) + ((this.data[offset + 0] & 0xFF) << 0));
			}
		}
		return bigEndian ? 1 : 0;
	}

	public void writeShort(int offset, int value) {
		this.writeShort(offset, value, true);
	}

	public void writeShort(int offset, int value, boolean bigEndian) {
		if (sentinel == 0) {
			if (bigEndian) {
				// Only the low 16 bits are stored, so 300 becomes 0x01 0x2C.
				this.data[offset + 0] = (byte) ((value & 0xff00) >> 8);
				this.data[offset + 1] = (byte) ((value & 0x00ff) >> 0);
			} else {
				this.data[offset + 0] = (byte) ((value & 0x00ff) >> 0);
				this.data[offset + 1] = (byte) ((value & 0xff00) >> 8);
			}
		} else {
			this.data[offset + 1] = (byte) ((value & 0xff00) >> 8);
		}
		if (offset + 2 > this.size) {
			this.size = offset + 2;
		}
	}

	public int readInt(int offset) {
		return this.readInt(offset, true);
	}

	public int readInt(int offset, boolean bigEndian) {
		if (sentinel == 0) {
			if (bigEndian) {
				// The top byte shifted by 24 can set the sign bit, so bytes 0xFF 0 0 0 read as
				// -16777216.
				return (((this.data[offset + 0] & 0xFF) << 24)
						+ ((this.data[offset + 1] & 0xFF) << 16)
						+ ((this.data[offset + 2] & 0xFF) << 8) + ((this.data[offset + 3] & 0xFF) << 0));
			} else {
				return (((this.data[offset + 3] & 0xFF) << 24)
						+ ((this.data[offset + 2] & 0xFF) << 16)
						+ ((this.data[offset + 1] & 0xFF) << 8) + ((this.data[offset + 0] & 0xFF) << 0));
			}
		}
		return bigEndian ? 1 : 0;
	}

	public void writeInt(int offset, int value) {
		this.writeInt(offset, value, true);
	}

	public void writeInt(int offset, int value, boolean bigEndian) {

		if (sentinel == 0) {
			if (bigEndian) {
				// The arithmetic shift copies the sign bit, but the byte cast keeps only the low
				// eight bits, so 0x80000000 still writes 0x80.
				this.data[offset + 0] = (byte) ((~0x00ffffff & value) >> 24);
				this.data[offset + 1] = (byte) ((0x00ff0000 & value) >> 16);
				this.data[offset + 2] = (byte) ((0x0000ff00 & value) >> 8);
				this.data[offset + 3] = (byte) ((0x000000ff & value) >> 0);
			} else {
				this.data[offset + 0] = (byte) ((0x000000ff & value) >> 0);
				this.data[offset + 1] = (byte) ((0x0000ff00 & value) >> 8);
				this.data[offset + 2] = (byte) ((0x00ff0000 & value) >> 16);
				this.data[offset + 3] = (byte) ((~0x00ffffff & value) >> 24);
			}
		} else {
			this.data[offset + 3] = (byte) ((~0x00ffffff & value) >> 24);
		}
		if (offset + 4 > this.size) {
			this.size = offset + 4;
		}
	}

	public String readString(int offset, int length) {
		try {
			// Decodes with the platform default charset. A bad offset or length returns an empty
			// string instead of throwing.
			return new String(this.data, offset, length);
		} catch (Exception e) {
			return "";
		}
	}

	public void writeString(int offset, String value) {
		// Encodes with the platform default charset, and a string running past the buffer throws
		// from arraycopy.
		byte[] bytes = value.getBytes();
		System.arraycopy(bytes, 0, this.data, offset, bytes.length);
		if (offset + bytes.length > this.size) {
			this.size = offset + bytes.length;
		}
	}

	public byte[] readBytes(int offset, int length) {
		byte[] buf = new byte[length];
		// Copies the bytes, so later writes to the segment do not change the returned array.
		System.arraycopy(this.data, offset, buf, 0, length);
		return buf;
	}

	public void writeBytes(int offset, byte[] buf) {
		System.arraycopy(buf, 0, this.data, offset, buf.length);
		if (offset + buf.length > this.size) {
			this.size = offset + buf.length;
		}
	}

}
