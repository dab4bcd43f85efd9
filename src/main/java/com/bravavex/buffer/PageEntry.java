package com.bravavex.buffer;

/**
 * One component of a JPEG frame as the {@link BlockCache} keeps it: its id, its
 * horizontal and vertical sampling factors, its quantization table and, once a
 * scan names them, its DC and AC Huffman tables.
 */
public class PageEntry {
	/** component id */
	public int pageNumber;
	/** horizontal sampling factor */
	public int right;
	/** vertical sampling factor */
	public int bottom;
	/** quantization table index */
	public int blockIndex;
	/** DC Huffman table index */
	public int width;
	/** AC Huffman table index */
	public int metricIndex;
	/** the quantization table, once known */
	public int[] block;
	protected BlockCache owner;

	public PageEntry(int pageNumber, BlockCache owner) {
		this.pageNumber = pageNumber;
		this.owner = owner;
		this.block = owner.getBlock(blockIndex);
	}
}
