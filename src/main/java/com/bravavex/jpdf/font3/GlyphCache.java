/*
 * Caches loaded glyphs in a HashMap keyed by the boxed integer code.
 */
package com.bravavex.jpdf.font3;

import java.util.HashMap;

/**
 * Loaded glyphs by glyph code.
 */
public final class GlyphCache {
    private final HashMap map = new HashMap();

    /**
     * Returns null when nothing was stored for the code.
     */
    public Object get(int code) {
        return map.get(Integer.valueOf(code));
    }

    public void put(int code, Object value) {
        map.put(Integer.valueOf(code), value);
    }
}
