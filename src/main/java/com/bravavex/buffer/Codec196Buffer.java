/*
 * Converts between the payload of a segment with format code 196 and the table maps held in its
 * container's BlockCache. When built from bytes, the base constructor calls decode, which walks
 * the payload table by table and hands each table's destination, id, 16 counts and values to
 * putMasks. When the bytes are fetched and are not current, getSegments rebuilds them from the
 * cache's four flipped and four raw maps. Both directions do nothing when there is no container,
 * and toMap adds one fixed entry to the base summary.
 */
package com.bravavex.buffer;

import java.util.HashMap;

public class Codec196Buffer extends JpegSegment {

	private static final String[] strings4;
	static {
	String[] pre4 = new String[] { (new String("$s\036\016")).intern() , (new String("\024B:K\000%l\010\006)>*\032\012*<o\035")).intern() , (new String("\021**#\034py\013\014%5d\032K&5o\012\030h9~\035K,1~\017")).intern() } ; // "type", "DHT Huffman tables", "A DHT segment needs its data"
	String[] front4 = new String[pre4.length];
	for (int i4 = 0; i4 < pre4.length; ++i4) {
		char[] chars = pre4[i4].toCharArray();
		int y = chars.length;
		// each character is xored with a key picked by its position
		for (int x = 0; x < y; ++x) {
			chars[x] = (char)(chars[x] ^ (int)((x % 5) == 0 ? 80 : ((x % 5) == 1 ? 10 : ((x % 5) == 2 ? 110 : ((x % 5) == 3 ? 107 : 72)))));
		}
		front4[i4] = new String(chars).intern();
	}
	strings4 = front4;
	}

	/**
	 * Always throws after the base allocation, so an instance can only come from existing bytes
	 * through the other constructor.
	 */
	public Codec196Buffer() throws JpegFormatException {
		super(196);
		throw new JpegFormatException(strings4[2]);
	}

	public Codec196Buffer(byte[] data, JpegSegmentContainer app) throws JpegFormatException {
		super(196, data, app);
	}

	public HashMap toMap() {
		HashMap ret = super.toMap();
		ret.put(strings4[0], strings4[1]);
		return ret;
	}

	public void decode() throws JpegFormatException {
		int offset = 0;
		final BlockCache jfif_mode = this.findJfifSegment();
		if (sentinel == 0) {
			if (null != jfif_mode) {
				while (true) {
					if (offset < this.size) {
						// A header byte below 16 selects destination 1, and 16 or more selects
						// destination 0. The low four bits are the id, so 0x11 gives destination
						// 0, id 1.
						final int table_class = this.readUnsignedByte(offset++);
						int table_destination = 1;
						if (sentinel == 0) {
							if (table_class >= 16)
								table_destination = 0;
						}
						final int table_id = table_class & 0xF;
						final int[] codes = new int[16];
						int i, c = 0;
						if (sentinel == 0) {
							for (i = 0; i < 16; i++) {
								// Sixteen counts follow, and their sum c sizes the value array:
								// counts summing to 12 mean 12 value bytes follow them. A payload
								// cut short throws ArrayIndexOutOfBoundsException from
								// readUnsignedByte.
								codes[i] = this.readUnsignedByte(offset++);
								c += codes[i];
							}
						}
						final int[] lengths = new int[c];
						if (sentinel == 0) {
							c = 0;
							for (i = 0; i < 16; i++) {
								for (int j = 0; j < codes[i]; j++) {
									lengths[c++] = this.readUnsignedByte(offset++);
								}
							}
						}
						// Each table takes 17 + c bytes, and the loop ends once offset reaches
						// size.
						jfif_mode.putMasks(table_destination, table_id, codes,
								lengths);
					} else
						break;
				}
			}
		}

	}

	public void getSegments() throws JpegFormatException {
		final BlockCache jfif_mode = this.findJfifSegment();
		if (sentinel == 0) {

			if (null != jfif_mode) {
				// Starts a fresh 65536-byte buffer, and writeByte grows size as bytes land.
				this.resetDirectory();
				int offset = 0;
				int p = 0;
				// each table's class and id, its 16 code counts, then its values: DC tables, then AC tables
				for (p = 0; p < 8; p++) {
					final Integer table_id = new Integer(p & 3);
					// Values of p from 0 to 3 read the flipped maps and 4 to 7 the raw maps, both
					// keyed by p & 3. An id with no counts is skipped.
					final int[] codes = (int[]) (p < 4 ? jfif_mode.flippedBlocks : jfif_mode.rawBlocks).get(table_id);
					if (sentinel == 0) {
						if (null != codes) {
							final int[] lengths = (int[]) (p < 4 ? jfif_mode.flippedMasks : jfif_mode.rawMasks).get(table_id);
							// The header is p for flipped tables and p + 12 (16..19) for raw ones,
							// so decode's split at 16 separates them again; p = 5 writes 17 for id
							// 1.
							this.writeByte(offset++, p < 4 ? p : p + 12);
							int i;
							for (i = 0; i < 16; i++) {
								this.writeByte(offset++, codes[i]);
							}
							for (i = 0; i < lengths.length; i++) {
								this.writeByte(offset++, lengths[i]);
							}
						}
					}
				}
				// Cuts the buffer to the bytes written. decoded is set even without a container,
				// and then data is left untouched.
				this.trim();
			}
			this.decoded = true;
		}
	}

}
