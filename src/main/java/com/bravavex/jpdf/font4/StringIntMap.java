package com.bravavex.jpdf.font4;

import java.util.HashMap;

/**
 * Strings to ints; {@link #found} tells whether the last lookup found its key.
 */
public final class StringIntMap {
    private final HashMap map;
    public boolean found;

    public StringIntMap(int capacity) {
        map = new HashMap(capacity);
    }

    public int lookup(String key) {
        Integer value = (Integer) map.get(key);
        found = value != null;
        return found ? value.intValue() : 0;
    }

    public boolean containsKey(String key) {
        return map.containsKey(key);
    }

    public void put(String key, int value) {
        map.put(key, Integer.valueOf(value));
    }
}
