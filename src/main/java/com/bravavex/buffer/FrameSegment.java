/*
 * Reads a start-of-frame segment with a fixed header: precision byte at 0, two 16-bit sizes
 * (height at 1, width at 3) and the component count at 5, followed by three bytes per component
 * from offset 6. decode checks the length, then, if findJfifSegment yields a BlockCache, sets its
 * mode from the marker, its cell size, its origin and one entry box per component. toMap adds the
 * header values to the base map.
 */
package com.bravavex.buffer;

import java.util.HashMap;

/**
 * A start of frame segment (SOF0 to SOF15): sample precision, image size and
 * components. Reading it fills the container's {@link BlockCache}.
 */
public class FrameSegment extends JpegSegment {

	public FrameSegment(int format, byte[] data, JpegSegmentContainer container) throws JpegFormatException {
		super(format, data, container);
	}

	public int getPrecision() {
		return readUnsignedByte(0);
	}

	public int getHeight() {
		return readShort(1);
	}

	public int getWidth() {
		return readShort(3);
	}

	public int getComponentCount() {
		return readUnsignedByte(5);
	}

	protected void decode() throws JpegFormatException {
		// Testing size < 6 first keeps readUnsignedByte(5) inside the data; with 3 components the
		// segment needs 6 + 3 * 3 = 15 bytes.
		if (size < 6 || size < 6 + 3 * readUnsignedByte(5)) {
			throw new JpegFormatException("Invalid frame segment");
		}
		BlockCache directory = findJfifSegment();
		if (directory == null) {
			// Without a cache the segment still counts as valid; nothing is recorded.
			return;
		}
		switch (format) {
		case JpegSegmentContainer.SOF0:
		case JpegSegmentContainer.SOF1:
		case JpegSegmentContainer.SOF9:
			directory.setMode(BlockCache.MODE_A);
			break;
		case JpegSegmentContainer.SOF2:
		case JpegSegmentContainer.SOF10:
			directory.setMode(BlockCache.MODE_B);
			break;
		case JpegSegmentContainer.SOF3:
		case JpegSegmentContainer.SOF11:
			directory.setMode(BlockCache.MODE_C);
			break;
		// Any marker not listed above sets BlockCache.INVALID.
		default:
			directory.setMode(BlockCache.INVALID);
		}
		directory.setCellSize(getPrecision());
		directory.setOrigin(getWidth(), getHeight());
		// Each component is three bytes: id, sampling byte, table index.
		for (int i = 0, offset = 6; i < getComponentCount(); i++, offset += 3) {
			int sampling = readUnsignedByte(offset + 1);
			// High nibble is horizontal and low nibble vertical sampling; 0x21 gives 2 and 1.
			directory.setEntryBox(readUnsignedByte(offset), sampling >> 4, sampling & 0x0F, readUnsignedByte(offset + 2));
		}
	}

	public HashMap toMap() {
		HashMap map = super.toMap();
		map.put("type", "frame");
		map.put("width", new Integer(getWidth()));
		map.put("height", new Integer(getHeight()));
		map.put("precision", new Integer(getPrecision()));
		map.put("components", new Integer(getComponentCount()));
		return map;
	}
}
