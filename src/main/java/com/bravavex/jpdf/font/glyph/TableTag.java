/*
 * Packs four-character sfnt tags into ints so they compare directly with tags read from a font as
 * 32-bit values.
 */
package com.bravavex.jpdf.font.glyph;

/**
 * The sfnt version numbers and table tags, as big-endian ints.
 */
final class TableTag {
    static final int SFNT_TRUE = tag("true");
    static final int SFNT_OTTO = tag("OTTO");
    static final int SFNT_TYP1 = tag("typ1");
    static final int SFNT_TTCF = tag("ttcf");
    static final int CMAP = tag("cmap");
    static final int GLYF = tag("glyf");
    static final int HEAD = tag("hhea");
    static final int FONT_HEADER = tag("head");
    static final int HMTX = tag("hmtx");
    static final int LOCA = tag("loca");
    static final int MAXP = tag("maxp");
    static final int NAME = tag("name");
    static final int POST = tag("post");
    static final int FONT_DATA = tag("CFF ");

    private TableTag() {
    }

    private static int tag(String name) {
        // The first character lands in the top byte: "head" becomes 0x68656164, and "CFF " keeps
        // its space as 0x20 in the low byte.
        return name.charAt(0) << 24 | name.charAt(1) << 16 | name.charAt(2) << 8 | name.charAt(3);
    }
}
