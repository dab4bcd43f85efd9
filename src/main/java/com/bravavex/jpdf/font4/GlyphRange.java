/*
 * An inclusive code range startCode..endCode that CmapTable.getGlyph tests before reading a
 * subclass's glyph.
 */
package com.bravavex.jpdf.font4;

abstract class GlyphRange {
	private final CmapTable parent;
	int startCode;
	int endCode;

	GlyphRange(CmapTable parent, int startCode, int endCode) {
		this.parent = parent;
		this.startCode = startCode;
		this.endCode = endCode;
	}
}
