/*
 * Keeps input the parser could not classify as text; getValue and toString both return it,
 * toString giving "null" for null.
 */
package com.bravavex.jpdf.parser.objects;

/**
 * Bytes the parser does not understand.
 */
public class PdfUnknown extends PdfObject {
    private final String value;

    public PdfUnknown(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public String toString() {
        return String.valueOf(value);
    }
}
