/*
 * Pairs an object number with its parsed object, which may be null; isLoaded and isEmpty are exact
 * opposites of that check.
 */
package com.bravavex.jpdf.parser.objects;

/**
 * A numbered object.
 */
public class PdfIndirectBase extends PdfObject {
    private final int number;
    /**
     * Null marks an entry without a body, as PdfFreeEntry passes it.
     */
    private final PdfObject object;

    public PdfIndirectBase(int number, PdfObject object) {
        this.number = number;
        this.object = object;
    }

    public int getNumber() {
        return number;
    }

    public boolean isLoaded() {
        return object != null;
    }

    public boolean isEmpty() {
        return object == null;
    }

    public PdfObject getObject() {
        return object;
    }
}
