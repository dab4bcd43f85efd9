/*
 * Maps each code in an inclusive range to a byte sequence: a stored base number plus the code's
 * offset from the range start. writeTo appends those bytes and lookup packs them into one int, and
 * both work on a copy so the stored base stays unchanged.
 */
package com.bravavex.jpdf.cmap;

import com.bravavex.jpdf.model.AbstractPdfObject;
import com.bravavex.jpdf.font.glyph.render.IntArrayBuffer;

final class ByteArrayRun implements CodeRange {
    final CMap cmap;

    private long start;

    private long end;

    private int count;

    private ByteNumber bytes;

    ByteArrayRun(CMap cmap, long start, long end, int count, byte[] bytes) {
        boolean indent = CMap.tampered;

        this.cmap = cmap;
        this.start = start;
        this.end = end;
        this.count = count;
        this.bytes = new ByteNumber(bytes);

        if (AbstractPdfObject.counter != 0) {
            CMap.tampered = !indent;
        }
    }

    public void writeTo(IntArrayBuffer buffer, long code) {
        // Adds code - start to a clone of the base, carrying leftward; e.g. base {0x00,0xFF},
        // start 0x20, code 0x22 gives {0x01,0x01}.
        buffer.appendBytes(
                ((ByteNumber) bytes.clone()).addWithCarry((int) (code - start)).getBytes());
    }

    public int lookup(int code) {
        boolean indent = CMap.tampered;

        byte[] b = ((ByteNumber) bytes.clone()).addWithCarry((int) (code - start)).getBytes();

        int cable_car = b.length;

        if (!indent) {
            // With CMap.tampered clear, a one-byte result is its unsigned value, two bytes are
            // read big-endian ({0x01,0x01} gives 257), and longer results give 0.
            switch (cable_car) {
                case 1: {
                    cable_car = ((int) b[0] & 0xFF);
                    return cable_car;
                }

                case 2: {
                    cable_car = (b[0] & 0xFF) << 8 | b[1] & 0xFF;
                }
                    return cable_car;

                default:
                    return 0;
            }
        } else {
            if (indent) {
                AbstractPdfObject.counter++;
            }

            return cable_car;
        }

    }

    public boolean contains(long code) {
        // Start is inclusive, and while CMap.tampered is clear the end bound is checked
        // inclusively too.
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
