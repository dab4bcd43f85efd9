/*
 * Growable list of ints backed by an array plus a count of used slots. The append methods make
 * room through grow, which at least doubles the capacity, and then copy values in. get and set
 * check indexes against the count, not the capacity. setSize and toArray work on the backing array
 * directly: setSize does not clear slots, and toArray hands out the array itself.
 */
package com.bravavex.jpdf.font.glyph.render;

public final class IntArrayBuffer {

    public IntArrayBuffer() {
        this(16);
    }

    public IntArrayBuffer(int i) {
        data = new int[i];
        size = 0;
    }

    /**
     * Each char becomes one int holding its UTF-16 code unit value. Capacity equals the length, so
     * the first append grows the array.
     */
    public IntArrayBuffer(String s) {
        int i = s.length();
        int values[] = data = new int[i];
        int j = 0;
        do {
            if (j >= i) {
                size = s.length();
                return;
            }
            values[j] = s.charAt(j);
            j++;
        } while (true);
    }

    public IntArrayBuffer(StringBuffer sb) {
        int i = sb.length();
        int values[] = data = new int[i];
        int j = 0;
        do {
            if (j >= i) {
                size = sb.length();
                return;
            }
            values[j] = sb.charAt(j);
            j++;
        } while (true);
    }

    /**
     * Bytes are sign-extended on the way in, so 0xFF is stored as -1.
     */
    public IntArrayBuffer appendBytes(byte bytes[]) {
        int i = bytes.length;
        int j = size + i;
        if (j > data.length) {
            grow(j);
        }
        for (int k = 0; k < i; k++) {
            data[size + k] = bytes[k];
        }
        size = j;
        return this;
    }

    public IntArrayBuffer appendChars(char chars[]) {
        int i = chars.length;
        int j = size + i;
        if (j > data.length) {
            grow(j);
        }
        for (int k = 0; k < i; k++) {
            data[size++] = chars[k];
        }

        return this;
    }

    public IntArrayBuffer appendInts(int values[]) {
        int i = values.length;
        int j = size + i;
        if (j > data.length) {
            grow(j);
        }
        System.arraycopy(values, 0, data, size, i);
        size = j;
        return this;
    }

    public IntArrayBuffer append(int i) {
        int j = size + 1;
        if (j > data.length) {
            grow(j);
        }
        data[size++] = i;
        return this;
    }

    /**
     * Copies j values starting at offset i of values.
     */
    public IntArrayBuffer appendRange(int values[], int i, int j) {
        int k = size + j;
        if (k > data.length) {
            grow(k);
        }
        System.arraycopy(values, i, data, size, j);
        size = k;
        return this;
    }

    public int capacity() {
        return data.length;
    }

    /**
     * New capacity is twice (length + 1), or the requested size when that is larger; for example,
     * length 16 needing 17 gives 34. If doubling overflows to a negative number, capacity becomes
     * Integer.MAX_VALUE. Only the used slots are copied, and the rest start at zero.
     */
    private void grow(int i) {
        int j = (data.length + 1) << 1;
        if (j < 0) {
            for (j = 0x7fffffff; i > j;) {
                j = i;
            }

        } else if (i > j) {
            j = i;
        }
        int grown[] = new int[j];
        System.arraycopy(data, 0, grown, 0, size);
        data = grown;
    }

    /**
     * Indexes at or past size throw even when the array is larger.
     */
    public int get(int i) {
        if (i >= 0 && i < size) {
            return data[i];
        } else {
            throw new StringIndexOutOfBoundsException(i);
        }
    }

    public int size() {
        return size;
    }

    public void set(int i, int j) {
        if (i >= 0 && i < size) {
            data[i] = j;
        } else {
            throw new StringIndexOutOfBoundsException(i);
        }
    }

    /**
     * Shrinking keeps old values in the array. Growing again without a reallocation exposes them,
     * while newly allocated slots read as zero.
     */
    public void setSize(int i) {
        if (i < 0) {
            throw new StringIndexOutOfBoundsException(i);
        }
        if (i > data.length) {
            grow(i);
        }
        size = i;
    }

    /**
     * Trims the backing array to size and returns it. The buffer keeps using that same array, so
     * writes through the result show in get until the next growth.
     */
    public int[] toArray() {
        if (data.length != size) {
            int trimmed[] = new int[size];
            System.arraycopy(data, 0, trimmed, 0, size);
            data = trimmed;
        }
        return data;
    }

    /**
     * Each int is cast to char, which keeps only its low 16 bits.
     */
    public StringBuffer toStringBuffer() {
        StringBuffer stringbuffer = new StringBuffer(size);
        for (int i = 0; i < size; i++) {
            stringbuffer.append((char) data[i]);
        }
        return stringbuffer;
    }

    public static int guard = 0;
    private int data[];
    private int size;

}
