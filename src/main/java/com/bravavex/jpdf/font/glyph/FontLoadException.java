package com.bravavex.jpdf.font.glyph;

/**
 * Thrown when an sfnt file holds other outlines (a CFF table), which it hands back.
 */
public final class FontLoadException extends Exception {
    private final byte[] payload;

    public FontLoadException(byte[] payload) {
        super("sfnt with CFF outlines");
        this.payload = payload;
    }

    public Object getPayload() {
        return payload;
    }
}
