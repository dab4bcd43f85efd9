/*
 * Holds a Private DICT's entries and its local subroutines; applyDefaults puts zero default and
 * nominal widths, which ParsedFont reads when drawing glyphs.
 */
package com.bravavex.jpdf.font.cff;

/**
 * A Private DICT: widths and local subroutines.
 */
public final class GlyphData extends DictionaryText {
    private byte[][] subrs;

    void applyDefaults() {
        put("defaultWidthX", Integer.valueOf(0));
        put("nominalWidthX", Integer.valueOf(0));
    }

    void setIndexData(byte[][] subrs) {
        this.subrs = subrs;
    }

    byte[][] getIndexData() {
        return subrs;
    }
}
