/*
 * Reads a font file through one RandomAccessFile. loadFont checks the leading version word, reads
 * a directory of 16-byte records keyed by tag, and then builds the font's tables; each table reads
 * its data through the package-private helpers here. Those helpers share the reader's file
 * position, so the position one read leaves decides where the next read starts, while
 * readAsciiString and readUtf16String restore it afterwards. The static mode field is shared by
 * every instance and by Glyph, and it changes how glyphIndex and close behave.
 */
package com.bravavex.jpdf.font.glyph;

import com.bravavex.util.DigitFormatter;

import java.awt.FontFormatException;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public final class TrueTypeFont {
	public void close() throws IOException {
		// With mode zero and no open reader there is nothing to close; clearing reader afterwards
		// lets a second call, such as the one from finalize, return early.
		int i = mode;
		if (i == 0 && reader == null) {
			return;
		}
		reader.close();
		reader = null;
	}
	
	public Type1FontData loadFont(final File file) throws FontFormatException, FontLoadException,IOException {
		// The reader stays open after loadFont returns or throws, until close is called.
		reader = new RandomAccessFile(file, "r");
		
		final int version = readInt();
		// A version other than these five stops loading, and the rejected value is appended to the
		// message.
		if (version != 65536
				&& version != TableTag.SFNT_TRUE
				&& version != TableTag.SFNT_OTTO
				&& version != TableTag.SFNT_TYP1
				&& version != TableTag.SFNT_TTCF) {
			throw new FontFormatException(texts[0] + version);
		}
		readCharMap();
		
		// A non-empty block stored under TableTag.FONT_DATA stops loading with a FontLoadException
		// that carries its bytes; the table readers below run only when that block is absent or
		// empty.
		final byte[] fontData = readTable();
		if (fontData != null)
			throw new FontLoadException(fontData);
		
		final FontSource fontSource = new FontSource(this);
		// unitScale is set before the table readers are built, so any scaled read they make
		// through this object during construction uses it.
		unitScale = fontSource.getUnitScale();
		
		final MaxpTable maxp = new MaxpTable(this);
		final HeadTable head = new HeadTable(this);
		final WidthTable widthTable = new WidthTable(this, head.getIndexToLocFormat());
		
		final int glyphCount = maxp.getGlyphCount();
		final LocaTable loca = new LocaTable(this, fontSource.getLocaFormat(), glyphCount);
		final GlyphTable glyphTable = new GlyphTable(this, loca);
		final CmapTable cmap = new CmapTable(this);
		final NameTable names = new NameTable(this);
		final HmtxTable hmtx = new HmtxTable(this, glyphCount);
		return new Type1FontData(glyphTable, head, fontSource, names, cmap, widthTable, hmtx);
	}
	
	void seek(final int offset) throws IOException {
		reader.seek(offset);
	}
	
	void readFully(final byte[] dest) throws IOException {
		reader.readFully(dest);
	}
	
	
	short readShort() throws IOException	 {
		return reader.readShort();
	}
	
	int readUnsignedShort() throws IOException	 {
		return reader.readUnsignedShort();
	}
	
	int readInt() throws IOException	 {
		return reader.readInt();
	}
	
	float readFixed() throws IOException {
		// 16.16 fixed point: a signed whole part plus an unsigned fraction over 65536, so the
		// words 1 and 32768 give 1.5, and -1 and 32768 give -0.5.
		final int mantissa = reader.readShort();
		final float fraction = reader.readUnsignedShort() / 65536.0F;
		return mantissa + fraction;
	}
	
	double readScaledValue() throws IOException {
		
		// Until loadFont sets unitScale it is 0.0, so every scaled read returns zero.
		return readShort() * unitScale;
	}
	
	double readScaledUnsignedShort() 	throws IOException {
		return readUnsignedShort() * unitScale;
	}
	
	int readLength() throws IOException {
		return reader.readUnsignedByte();
	}
	
	
	public String readString() throws IOException {
		// The length is one unsigned byte, so a string holds 0 to 255 bytes.
		final byte[] bytes = new byte[readLength()];
		this.readFully(bytes);
		return DigitFormatter.toText(bytes);
	}
	
	long readZeroLong() throws IOException {
		// Passes over eight bytes and always returns 0.
		this.skipBytes(8);
		return 0;
	}
	
	void skipBytes(final int bytes) throws IOException {
		reader.skipBytes(bytes);	
	}
	
	protected void finalize() throws Throwable {
		try {
			close();
		} finally {
			super.finalize();
		}
	}
	
	
	int glyphIndex(final int charCode) throws IOException {
		
		// With mode zero, an unknown code returns -1 without seeking. A found code seeks to its
		// segment's offset and returns that segment's glyphIds entry, leaving the reader at that
		// offset for the caller's next read.
		final int segment = findSegment(charCode);
		int i = mode;
		int j = segment;
		
		if (i == 0) {
			if (j < 0) {
				return -1;
			}
			
			j = offsets[segment];
		}
		
		int offset = j;
		reader.seek(offset);
		return glyphIds[segment];
	}
	
	public int readOffset() throws IOException {
		// Casts the long file position to int.
		final long address = reader.getFilePointer();
		return (int)address;
	}
	
	String readAsciiString(final int offset, int length) throws IOException {
		final long savedPosition = reader.getFilePointer();
		reader.seek(offset);
		final StringBuffer buffer = new StringBuffer(length);
		
		for (int count = 0; count < length; count++) {
			// Masking maps each byte into 0..255, so a byte read as -64 becomes char 192.
			buffer.append((char) (reader.readByte() & 255));
		}
		
		// Restoring the saved position keeps the caller's sequential reads where they were.
		reader.seek(savedPosition);
		return buffer.toString();
	}
	
	String readUtf16String(final int offset, int byteLength) throws IOException {
		final long savedPosition = reader.getFilePointer();
		reader.seek(offset);
		final StringBuffer buffer;
		buffer = new StringBuffer(byteLength / 2);
		for (int count = 0; count < byteLength; count += 2) {
			// Bytes are paired high byte first, so 0 and 65 make char 65, 'A'.
			buffer.append((char) ((reader.readByte() & 255) << 8 | reader.readByte() & 255));
		}
		
		reader.seek(savedPosition);
		return buffer.toString();
	}
	
	private int findSegment(final int charCode) {
		// The search runs from the end, so when start codes repeat, the last record read wins.
		int k = startCodes.length;
		while (--k >= 0) {
			if (startCodes[k] == charCode) {
				return k;
			}
		}
		
		return -1;
	}
	
	private byte[] readTable() throws IOException {
		final int length = glyphIndex(TableTag.FONT_DATA);
		if (length == -1) {
			return null;
		}
		
		// A zero length is treated like an absent entry, so no empty array is ever returned.
		if (length == 0)
			return null;
		
		final byte[] bytes = new byte[length];
		reader.readFully(bytes);
		return bytes;
	}
	
	private void readCharMap() throws IOException, FontFormatException {
		// A segCount of 0 leaves all three arrays empty, so under mode zero every lookup then
		// returns -1.
		final int segCount = reader.readUnsignedShort() ;
		this.skipBytes(6);

		startCodes = new int[segCount];
		offsets = new int[segCount];
		glyphIds = new int[segCount];
		
		for (int j = 0; j < segCount; j++) {
			startCodes[j] = readInt();
			// A start code of zero or below rejects the whole file.
			if (startCodes[j] <= 0) {
				throw new FontFormatException(texts[1]);
			}
			
			// skipped field
			readInt();
			
			offsets[j] = readInt();
			glyphIds[j] = readInt();
		}
	}
	
	
	private static final String[] texts;
	/**
	 * Shared by all instances; Glyph's decoding constructor increments it.
	 */
	public static int mode;
	
	private RandomAccessFile reader;
	private int[] startCodes;
	private int[] offsets;
	private int[] glyphIds;
	private double unitScale;
	
	static {
		texts = new String[2];
		texts[0] = "Not a TrueType font, version ".intern();
		texts[1] = "Bad table tag".intern();
	}
}
