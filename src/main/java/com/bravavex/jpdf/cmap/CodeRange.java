/*
 * Code runs of a CMap: contains tests a code; lookup and writeTo map it.
 */
package com.bravavex.jpdf.cmap;

import com.bravavex.jpdf.font.glyph.render.IntArrayBuffer;

interface CodeRange {
    void writeTo(IntArrayBuffer buffer, long code);

    int lookup(int code);

    boolean contains(long code);

    int getCount();
}
