/*
 * Immutable holder of a parsed integer; toString prints it in decimal, e.g. 42 gives "42".
 */
package com.bravavex.jpdf.parser.objects;

/**
 * An integer.
 */
public class PdfInteger extends PdfObject {
    private final int value;

    public PdfInteger(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public String toString() {
        return String.valueOf(value);
    }
}
