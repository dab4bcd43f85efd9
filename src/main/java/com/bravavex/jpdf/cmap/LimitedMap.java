package com.bravavex.jpdf.cmap;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A map that keeps only the most recently used entries.
 */
final class LimitedMap extends LinkedHashMap {
    private static final int LIMIT = 32;

    LimitedMap() {
        super(16, 0.75f, true);
    }

    protected boolean removeEldestEntry(Map.Entry eldest) {
        return size() > LIMIT;
    }
}
