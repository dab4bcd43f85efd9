package com.bravavex.jpdf.parser.objects;

/**
 * The bytes of a long hex string.
 */
public class PdfHexData extends PdfObject {
    private final byte[] bytes;

    public PdfHexData(byte[] bytes) {
        this.bytes = bytes;
    }

    public byte[] getBytes() {
        return bytes;
    }
}
