/*
 * Converts between the payload of a segment with format code 219 and the 64-entry blocks in its
 * container's BlockCache. decode, run from the base constructor, reads each table's header and 64
 * entries, places the entry at stream position i into block index ZIGZAG_ORDER[i], and stores the
 * block by id with putBlock. getSegments reverses this for ids 0 to 3, choosing one-byte or
 * two-byte entries for each block. Without a container neither direction changes anything.
 */
package com.bravavex.buffer;

import java.util.HashMap;

public class Codec219Buffer extends JpegSegment {

	private static final String[] strings5;
	static {
	String[] pre5 = new String[] { (new String("!5X\020W@fy&n\005{ham\005px2#\011aoag\001a}")).intern() , (new String("\024ll$")).intern() , (new String("$DHar\025tr5j\032th(l\0165h a\014po")).intern() } ; // "A DQT segment needs its data", "type", "DQT quantization tables"
	String[] front5 = new String[pre5.length];
	for (int i5 = 0; i5 < pre5.length; ++i5) {
		char[] chars = pre5[i5].toCharArray();
		int y = chars.length;
		// each character is xored with a key picked by its position
		for (int x = 0; x < y; ++x) {
			chars[x] = (char)(chars[x] ^ (int)((x % 5) == 0 ? 96 : ((x % 5) == 1 ? 21 : ((x % 5) == 2 ? 28 : ((x % 5) == 3 ? 65 : 3)))));
		}
		front5[i5] = new String(chars).intern();
	}
	strings5 = front5;
	}

	/**
	 * Always throws, so instances come only from existing bytes.
	 */
	public Codec219Buffer() throws JpegFormatException {
		super(219);
		throw new JpegFormatException(strings5[0]);
	}

	public Codec219Buffer(byte[] data, JpegSegmentContainer app)
			throws JpegFormatException {
		super(219, data, app);
	}

	public HashMap toMap() {
		final HashMap ret = super.toMap();
		ret.put(strings5[1], strings5[2]);
		return ret;
	}

	public void decode() throws JpegFormatException {
		int offset = 0;
		final BlockCache jfif_mode = this.findJfifSegment();
		if (sentinel == 0) {

			if (null != jfif_mode) {
				while (true) {
					if (offset < this.size) {
						// A header below 16 means one-byte entries, and 16 or more means 16-bit
						// big-endian entries. Only the low four bits, the id, reach putBlock.
						final int table_class = this.readUnsignedByte(offset++);
						int table_destination = 1;
						if (sentinel == 0) {
							if (table_class >= 16)
								table_destination = 0;
						}
						final int table_id = table_class & 0xF;
						final int[] jfif_block = new int[64];
						int i = 0;
						for (i = 0; i < 64; i++) {
							if (sentinel == 0) {
								if (table_destination != 0) {
									// Writing through ZIGZAG_ORDER turns stream order into block
									// order. A table takes 65 bytes with one-byte entries or 129
									// with two-byte ones, and a short payload throws
									// ArrayIndexOutOfBoundsException.
									jfif_block[BlockCache.ZIGZAG_ORDER[i]] = this
											.readUnsignedByte(offset++);
								} else {
									jfif_block[BlockCache.ZIGZAG_ORDER[i]] = this
											.readShort(offset);
									offset += 2;
								}
							}
						}
						jfif_mode.putBlock(table_id, jfif_block);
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
				this.resetDirectory();
				int offset = 0;
				int p = 0;
				for (p = 0; p < 4; p++) {
					// Ids without a block are skipped and add nothing to the output.
					final int[] jfif_block = jfif_mode.getBlock(p);
					if (null != jfif_block) {
						// entries are written as single bytes unless one exceeds 255
						int byteSized = 1;
						int i;
						for (i = 0; i < jfif_block.length; i++) {
							// A single entry of 300 switches the whole block to 16-bit entries.
							if (jfif_block[i] > 255) {
								byteSized = 0;
								break;
							}
						}
						if (sentinel == 0) {
							if ((byteSized != 0)) {
								this.writeByte(offset, p);
							} else {
								// Header p + 16 marks 16-bit entries, matching decode's split at
								// 16; id 2 gets header 18 followed by 128 entry bytes.
								this.writeByte(offset, p + 16);
							}
						}
						offset++;
						for (i = 0; i < 64; i++) {
							if (sentinel == 0) {
								if (byteSized != 0) {
									// Reading block index ZIGZAG_ORDER[i] for stream position i
									// inverts decode's placement, so a decoded block re-encodes in
									// the same order.
									this
											.writeByte(offset,
													jfif_block[BlockCache.ZIGZAG_ORDER[i]]);
									offset++;
								} else {
									// writeShort keeps only the low 16 bits, so entries above
									// 65535 are cut down.
									this
											.writeShort(offset,
													jfif_block[BlockCache.ZIGZAG_ORDER[i]]);
									offset += 2;
								}
							}
						}
					}
				}
				// Cuts the 65536-byte buffer down to the bytes actually written.
				this.trim();
			}
			this.decoded = true;
		}
	}
}
