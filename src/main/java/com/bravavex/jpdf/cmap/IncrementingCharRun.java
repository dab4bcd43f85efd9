/*
 * Maps each code from start to end inclusive to value plus the code's offset, so consecutive codes
 * give consecutive chars; e.g. value 'A', start 0x10, code 0x12 gives 'C'. Both lookup and writeTo
 * cast the sum to char, so it wraps past 0xFFFF.
 */
package com.bravavex.jpdf.cmap;

import com.bravavex.jpdf.font.glyph.render.IntArrayBuffer;

final class IncrementingCharRun implements CodeRange {
    final CMap cmap;

    private long start;

    private long end;

    private int count;

    private char value;

    IncrementingCharRun(CMap cmap, long start, long end, int count, char value) {
        this.cmap = cmap;
        this.start = start;
        this.end = end;
        this.count = count;
        this.value = value;
    }

    public void writeTo(IntArrayBuffer buffer, long code) {
        buffer.append((char) (value + (code - start)));
    }

    public int lookup(int code) {
        return (char) (value + (code - start));
    }

    public boolean contains(long code) {
        // Both bounds are inclusive while CMap.tampered is clear.
        int cmp = this.start < code ? -1 : this.start == code ? 0 : 1;

        if (!CMap.tampered) {
            if (cmp <= 0) {
                cmp = code < this.end ? -1 : code == this.end ? 0 : 1;

                if (cmp <= 0) {
                    return true;
                }
            }
            cmp = 0;
        }

        return (cmp & 1) != 0;
    }

    public int getCount() {
        return count;
    }
}
