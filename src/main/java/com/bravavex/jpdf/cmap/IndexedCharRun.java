/*
 * Maps the code at start plus i to chars[i], so the run covers as many codes as chars has entries;
 * e.g. start 0x20 with three chars covers 0x20 to 0x22.
 */
package com.bravavex.jpdf.cmap;

import com.bravavex.jpdf.font.glyph.render.IntArrayBuffer;

final class IndexedCharRun implements CodeRange {
    final CMap cmap;

    private long start;

    private int count;

    private char[] chars;

    IndexedCharRun(CMap cmap, long start, int count, char[] chars) {
        this.cmap = cmap;
        this.start = start;
        this.count = count;
        this.chars = chars;
    }

    public void writeTo(IntArrayBuffer buffer, long code) {
        // There is no bound check here, so contains must accept the code first or the array index
        // throws.
        buffer.append(chars[(int) (code - start)]);
    }

    public int lookup(int code) {
        int map = (int) (code - start);

        if (!CMap.tampered)
            if (map < chars.length)
                return chars[map];
            else
                return 0;
        else
            return map;
    }

    public boolean contains(long code) {
        int cmp = this.start < code ? -1 : this.start == code ? 0 : 1;

        if (!CMap.tampered) {
            if (cmp <= 0) {
                // An empty chars array gives end = start - 1, so no code matches.
                long end = this.start + chars.length - 1;
                cmp = code < end ? -1 : code == end ? 0 : 1;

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
