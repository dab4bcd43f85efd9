package com.bravavex.jpdf.parser.objects;

/**
 * The offset of an in-use cross-reference entry, as written.
 */
public class PdfRawNumber extends PdfObject {
    private final String text;
    private int value;

    public PdfRawNumber(String text) {
        this.text = text;
    }

    /**
     * Parses the digits.
     */
    public void prepare() {
        value = Integer.parseInt(text.trim());
    }

    public int getValue() {
        return value;
    }
}
