/*
 * Pairs a stream's raw bytes with a details string; both are stored as passed, and getData returns
 * the same array without copying.
 */
package com.bravavex.jpdf.parser.objects;

/**
 * The data of a stream.
 */
public class PdfStreamObject extends PdfObject {
    private final byte[] data;
    private final String details;

    public PdfStreamObject(byte[] data, String details) {
        this.data = data;
        this.details = details;
    }

    public byte[] getData() {
        return data;
    }

    public String getDetails() {
        return details;
    }
}
