package com.bravavex.jpdf.parser.objects;

/**
 * An indirect object: N G obj ... endobj.
 */
public class PdfIndirectObject extends PdfIndirectBase {
    public PdfIndirectObject(int number, PdfObject object) {
        super(number, object);
    }
}
