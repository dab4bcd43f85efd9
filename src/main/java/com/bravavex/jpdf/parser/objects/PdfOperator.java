/*
 * Holds a keyword's text unchanged; getValue and toString return it, toString giving "null" for
 * null.
 */
package com.bravavex.jpdf.parser.objects;

/**
 * A keyword.
 */
public class PdfOperator extends PdfObject {
    private final String value;

    public PdfOperator(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public String toString() {
        return String.valueOf(value);
    }
}
