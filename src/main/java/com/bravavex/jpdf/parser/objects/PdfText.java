/*
 * Holds a literal string's text; toString returns it unchanged, or "null" when constructed with
 * null.
 */
package com.bravavex.jpdf.parser.objects;

/**
 * A literal string.
 */
public class PdfText extends PdfObject {
    private final String value;

    public PdfText(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public String toString() {
        return String.valueOf(value);
    }
}
