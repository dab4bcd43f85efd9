package com.bravavex.jpdf.font;

/**
 * The glyph renderers' shared flag.
 */
public final class FontGuard {
    public static int flag;

    private FontGuard() {
    }
}
