/*
 * Wraps APP0 bytes laid out as the identifier "JFIF\0", the version's major and minor bytes at 5
 * and 6, units at 7, X and Y density as shorts at 8 and 10, and thumbnail width and height at 12
 * and 13. decode rejects data shorter than 14 bytes or lacking the identifier, so the getters stay
 * within the data.
 */
package com.bravavex.buffer;

import java.util.HashMap;

/**
 * The JFIF APP0 segment: version, density and thumbnail size.
 */
public class JfifSegment extends JpegSegment {

	/** A JFIF 1.01 segment without units (aspect ratio 1:1) and without thumbnail */
	private static final byte[] DEFAULT_DATA = { 'J', 'F', 'I', 'F', 0, 1, 1, 0, 0, 1, 0, 1, 0, 0 };

	public JfifSegment(JpegSegmentContainer container) throws JpegFormatException {
		// Cloning keeps a segment's bytes from being shared with DEFAULT_DATA or with other
		// default segments.
		this(DEFAULT_DATA.clone(), container);
	}

	public JfifSegment(byte[] data, JpegSegmentContainer container) throws JpegFormatException {
		super(JpegSegmentContainer.APP0, data, container);
	}

	protected void decode() throws JpegFormatException {
		if (size < 14 || !readString(0, 5).equals("JFIF\0")) {
			throw new JpegFormatException("Not a JFIF segment");
		}
	}

	public String getVersion() {
		int minor = readUnsignedByte(6);
		// A minor below 10 gets a leading zero: 1 and 1 give "1.01", while 1 and 10 give "1.10".
		return readUnsignedByte(5) + (minor < 10 ? ".0" : ".") + minor;
	}

	/** 0: no units (aspect ratio), 1: dots per inch, 2: dots per cm */
	public int getUnits() {
		return readUnsignedByte(7);
	}

	public int getXDensity() {
		return readShort(8);
	}

	public int getYDensity() {
		return readShort(10);
	}

	public int getThumbnailWidth() {
		return readUnsignedByte(12);
	}

	public int getThumbnailHeight() {
		return readUnsignedByte(13);
	}

	public HashMap toMap() {
		HashMap map = super.toMap();
		map.put("type", "JFIF");
		map.put("version", getVersion());
		map.put("units", new Integer(getUnits()));
		map.put("density", getXDensity() + "x" + getYDensity());
		map.put("thumbnail", getThumbnailWidth() + "x" + getThumbnailHeight());
		return map;
	}
}
