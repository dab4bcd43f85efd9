/*
 * Maps a character code to a glyph number; CmapTable and SimpleEncoding implement it.
 */
package com.bravavex.jpdf.font4;

public interface GlyphMapping {
	int getGlyph(int code);
}
