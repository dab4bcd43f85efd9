/*
 * Utf16Encoder variant whose getPrefixLength returns 1 instead of 0.
 */
package com.bravavex.jpdf.cmap;

public final class SingleByteEncoder extends Utf16Encoder {
    public int getPrefixLength() {
        return 1;
    }
}
