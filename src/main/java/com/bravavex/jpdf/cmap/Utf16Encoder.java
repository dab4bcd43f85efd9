/*
 * Treats codes as two-byte values: accepts every char, maps codes unchanged and reports a width of
 * 2 with no prefix.
 */
package com.bravavex.jpdf.cmap;

import com.bravavex.jpdf.font.glyph.render.IntArrayBuffer;

public class Utf16Encoder implements CharEncoding {
    public boolean accepts(char c) {
        return true;
    }

    public char decode(byte[] data, int pos) {
        // Reads a big-endian pair; the char cast drops sign bits, so {0x12,0x34} gives 0x1234.
        return (char) ((int) data[pos] << 8 | (int) data[pos + 1] & 0xFF);
    }

    public void writeTo(IntArrayBuffer buffer, StringBuffer string, int pos) {
        buffer.append((string.charAt(pos) << 8 | string.charAt(pos + 1) & 0xFF));
    }

    public int mapCode(int code) {
        return code;
    }

    public int getWidth() {
        return 2;
    }

    public int getPrefixLength() {
        return 0;
    }
}
