/*
 * Holds a hex string's text as given; toString yields "null" when constructed with null, through
 * String.valueOf.
 */
package com.bravavex.jpdf.parser.objects;

/**
 * A hex string, as text.
 */
public class PdfHexString extends PdfObject {
    private final String value;

    public PdfHexString(String value) {
        this.value = value;
    }

    public String getText() {
        return value;
    }

    public String toString() {
        return String.valueOf(value);
    }
}
