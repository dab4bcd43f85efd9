package com.bravavex.jpdf.parser.objects;

/**
 * A line of the file outside objects (header, comments).
 */
public class PdfRaw extends PdfObject {
    private final String value;

    public PdfRaw(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public String toString() {
        return String.valueOf(value);
    }
}
