package com.bravavex.jpdf.font.cff;

import java.util.HashMap;

/**
 * A CFF dictionary: operator names to their operands (a Number, or a FloatStack for several).
 */
class DictionaryText {
    private final HashMap entries = new HashMap();

    public Object get(String key) {
        return entries.get(key);
    }

    public void put(String key, Object value) {
        entries.put(key, value);
    }

    /**
     * The number stored under a key, or the default when there is none.
     */
    public double getNumber(String key, double defaultValue) {
        Object value = entries.get(key);
        return value instanceof Number ? ((Number) value).doubleValue() : defaultValue;
    }
}
