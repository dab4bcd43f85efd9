/*
 * Maps one code, the start, to a fixed char; lookup and writeTo return that char whatever code
 * they get, so callers rely on contains, which matches start only while CMap.tampered is clear.
 */
package com.bravavex.jpdf.cmap;

import com.bravavex.jpdf.font.glyph.render.IntArrayBuffer;

final class SingleCharRun implements CodeRange {
    final CMap cmap;

    private long start;

    private int count;

    private char value;

    SingleCharRun(CMap cmap, long start, int count, char value) {
        this.cmap = cmap;
        this.start = start;
        this.count = count;
        this.value = value;
    }

    public void writeTo(IntArrayBuffer buffer, long code) {
        buffer.append(value);
    }

    public int lookup(int code) {
        return (int) value;
    }

    public boolean contains(long code) {
        int cmp = code < this.start ? -1 : code == this.start ? 0 : 1;

        if (!CMap.tampered) {
            if (cmp == 0) {
                return true;
            }
            cmp = 0;
        }

        return (cmp & 1) != 0;
    }

    public int getCount() {
        return count;
    }
}
