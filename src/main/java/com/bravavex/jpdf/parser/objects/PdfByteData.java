/*
 * Holds parsed bytes; getBytes returns the stored array itself, not a copy.
 */
package com.bravavex.jpdf.parser.objects;

/**
 * Bytes.
 */
public class PdfByteData extends PdfObject {
    private final byte[] bytes;

    public PdfByteData(byte[] bytes) {
        this.bytes = bytes;
    }

    public byte[] getBytes() {
        return bytes;
    }
}
