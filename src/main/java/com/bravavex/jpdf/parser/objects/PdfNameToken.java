/*
 * Holds a dictionary key's text, read back through getName; toString returns it, or "null" for
 * null.
 */
package com.bravavex.jpdf.parser.objects;

/**
 * A dictionary key.
 */
public class PdfNameToken extends PdfObject {
    private final String value;

    public PdfNameToken(String value) {
        this.value = value;
    }

    public String getName() {
        return value;
    }

    public String toString() {
        return String.valueOf(value);
    }
}
