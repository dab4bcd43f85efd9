/*
 * Immutable holder of one parsed boolean; toString gives "true" or "false" through String.valueOf.
 */
package com.bravavex.jpdf.parser.objects;

/**
 * A boolean.
 */
public class PdfBoolean extends PdfObject {
    private final boolean value;

    public PdfBoolean(boolean value) {
        this.value = value;
    }

    public boolean getValue() {
        return value;
    }

    public String toString() {
        return String.valueOf(value);
    }
}
