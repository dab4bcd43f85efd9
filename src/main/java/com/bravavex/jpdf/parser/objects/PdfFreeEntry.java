package com.bravavex.jpdf.parser.objects;

/**
 * A free entry of a cross-reference section.
 */
public class PdfFreeEntry extends PdfIndirectObject {
    public PdfFreeEntry(int number) {
        super(number, null);
    }
}
