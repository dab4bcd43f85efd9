/*
 * Immutable holder of a name's text; getText and toString return it, toString showing null as
 * "null".
 */
package com.bravavex.jpdf.parser.objects;

/**
 * A name.
 */
public class PdfName extends PdfObject {
    private final String value;

    public PdfName(String value) {
        this.value = value;
    }

    public String getText() {
        return value;
    }

    public String toString() {
        return String.valueOf(value);
    }
}
