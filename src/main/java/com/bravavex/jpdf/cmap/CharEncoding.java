package com.bravavex.jpdf.cmap;

import com.bravavex.jpdf.font.glyph.render.IntArrayBuffer;

public interface CharEncoding {
    /**
     * Checks whether the given character is accepted.
     * 
     * @param c
     *            the character
     * @return true if the character is accepted, false otherwise
     */
    boolean accepts(char c);

    /**
     * Returns the number of bytes per code.
     * 
     * @return the length of each code
     */
    int getWidth();

    int getPrefixLength();

    int mapCode(int code);

    void writeTo(IntArrayBuffer indices, StringBuffer buf, int idx);
}
