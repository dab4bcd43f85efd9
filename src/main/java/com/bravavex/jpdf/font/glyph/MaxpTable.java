/*
 * Takes the glyph count of the maxp table: after glyphIndex(MAXP) it skips four bytes and reads an
 * unsigned 16-bit value.
 */
package com.bravavex.jpdf.font.glyph;

import java.io.IOException;

/**
 * The maxp table: the number of glyphs.
 */
final class MaxpTable {
    private int glyphCount;

    MaxpTable(TrueTypeFont reader) throws IOException {
        reader.glyphIndex(TableTag.MAXP);
        reader.skipBytes(4);
        glyphCount = reader.readUnsignedShort();
    }

    int getGlyphCount() {
        return glyphCount;
    }
}
