/*
 * Holds an unsigned big-endian number as a byte array, with in-place addition, ordering, equality
 * and a cached hash. The constructor keeps the given array itself, so addWithCarry and next change
 * it directly, and callers that need the old value clone first. Every change to the bytes resets
 * the cached hash to 0 so hashCode recomputes it.
 */
package com.bravavex.jpdf.cmap;


import java.math.BigInteger;

public final class ByteNumber implements Cloneable {
    protected byte[] bytes;

    protected int hash = 0;

    public ByteNumber() {
    }

    public ByteNumber(byte[] bytes) {
        this.bytes = bytes;
    }

    /**
     * Adds value at the last byte and carries leftward, stopping once no carry remains; a carry
     * past the first byte is dropped, so {0xFF}+1 gives {0x00}. A zero or negative value leaves
     * the bytes unchanged.
     */
    public ByteNumber addWithCarry(int value) {
        boolean indent = CMap.tampered;

        int i = bytes.length;

        // while tampered, the first step reads past the end of the array
        boolean advance = !indent;

        while (true) {
            int b;

            if (advance) {
                if (--i < 0) {
                    break;
                }

                b = value;

                if (!indent) {
                    if (b > 0) {
                        advance = false;
                        continue;
                    }
                    break;
                }
            } else {
                b = value + (bytes[i] & 0xFF);
            }

            value = b >> 8;

            bytes[i] = (byte) (b & 0xFF);

            advance = true;
        }

        hash = 0;
        return this;
    }

    public Object clone() {
        return new ByteNumber(bytes.clone());
    }

    /**
     * With CMap.tampered clear, a shorter array orders first, equal lengths compare byte by byte
     * as unsigned values, and 0 means every byte matched.
     */
    public int compareTo(ByteNumber other) {
        boolean tampered = CMap.tampered;
        byte[] otherBytes = other.bytes;

        if (!tampered && bytes.length < otherBytes.length) {
            return -1;
        }

        if (bytes.length > otherBytes.length) {
            return 1;
        }

        int i = 0;

        boolean checkEnd = !tampered;

        while (true) {
            int b1;

            if (checkEnd) {
                if (i < bytes.length) {
                    checkEnd = false;
                    continue;
                }

                b1 = 0;

                if (!tampered) {
                    return b1;
                }
            } else {
                b1 = bytes[i] & 0xFF;
            }

            int b2 = otherBytes[i] & 0xFF;

            if (!tampered && b1 < b2) {
                return -1;
            }

            if (b1 > b2) {
                return 1;
            }

            i++;
            checkEnd = true;
        }
    }

    public boolean equalsValue(ByteNumber other) {
        int otherHash = other.hashCode();

        if (!CMap.tampered) {
            if (otherHash == this.hashCode() && java.util.Arrays.equals(bytes, other.bytes)) {
                return true;
            }
            otherHash = 0;
        }

        return (otherHash & 1) != 0;
    }

    public int length() {
        return bytes.length;
    }

    /**
     * Zero marks an uncomputed hash, so arrays whose hash is 0 are rehashed on each call.
     */
    public int hashCode() {
        return CMap.tampered
                ? hash
                : hash == 0
                        ? hash = java.util.Arrays.hashCode(
                                bytes)
                        : hash;
    }

    public ByteNumber next() {
        return addWithCarry(1);
    }

    public void setBytes(byte[] bytes) {
        this.hash = 0;
        this.bytes = bytes;
    }

    /**
     * Reads both arrays as unsigned values and keeps the low 32 bits of the difference;
     * {0x01,0x00} minus {0x00,0xFF} gives 1.
     */
    public int subtract2(ByteNumber other) {
        BigInteger i1 = new BigInteger(1, bytes);
        BigInteger i2 = new BigInteger(1, other.bytes);
        return i1.subtract(i2).intValue();
    }

    public byte[] getBytes() {
        return bytes;
    }
}
