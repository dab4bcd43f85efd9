package com.bravavex.jpdf.font.cff;

/**
 * The settings of the CharStrings: their type.
 */
final class CharStrings extends DictionaryText {
    void setDefaults() {
        put("CharstringType", Integer.valueOf(2));
    }
}
