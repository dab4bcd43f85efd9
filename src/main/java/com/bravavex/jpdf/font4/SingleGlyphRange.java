package com.bravavex.jpdf.font4;

class SingleGlyphRange extends GlyphRange {
	private final CmapTable parent;
	int glyphId;

	SingleGlyphRange(CmapTable parent, int startCode, int endCode, int glyphId) {
		super(parent, startCode, endCode);
		this.parent = parent;
		this.glyphId = glyphId;
	}
}
