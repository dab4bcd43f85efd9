/*
 * A code range with one glyph per code; getGlyph reads glyphIds[code - startCode].
 */
package com.bravavex.jpdf.font4;

class GlyphIdRange extends GlyphRange {
	private final CmapTable parent;
	int[] glyphIds;

	GlyphIdRange(CmapTable parent, int startCode, int endCode, int[] glyphIds) {
		super(parent, startCode, endCode);
		this.parent = parent;
		this.glyphIds = glyphIds;
	}
}
