/*
 * Holds a parsed number as a double; toString uses double formatting, so 3 prints as "3.0".
 */
package com.bravavex.jpdf.parser.objects;

/**
 * A number.
 */
public class PdfNumber extends PdfObject {
    private final double value;

    public PdfNumber(double value) {
        this.value = value;
    }

    public double getValue() {
        return value;
    }

    public String toString() {
        return String.valueOf(value);
    }
}
