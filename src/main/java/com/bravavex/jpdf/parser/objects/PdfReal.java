/*
 * Holds a real as a float, so single precision; toString uses float formatting, e.g. 0.5f prints
 * "0.5".
 */
package com.bravavex.jpdf.parser.objects;

/**
 * A real number.
 */
public class PdfReal extends PdfObject {
    private final float value;

    public PdfReal(float value) {
        this.value = value;
    }

    public float getValue() {
        return value;
    }

    public String toString() {
        return String.valueOf(value);
    }
}
