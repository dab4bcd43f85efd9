package com.bravavex.jpdf.font.cff;

/**
 * Unicode values of glyph names that the glyph list does not hold: "uXXXX" and "uniXXXX".
 */
final class GlyphNames {
    private GlyphNames() {
    }

    static int codeFor(String name) {
        try {
            if (name.startsWith("uni") && name.length() >= 7)
                return Integer.parseInt(name.substring(3, 7), 16);
            if (name.startsWith("u") && name.length() >= 5 && name.length() <= 7)
                return Integer.parseInt(name.substring(1), 16);
        } catch (NumberFormatException e) {
            // not a unicode name
        }
        return 0;
    }
}
