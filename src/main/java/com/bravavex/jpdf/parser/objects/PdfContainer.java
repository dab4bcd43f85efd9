package com.bravavex.jpdf.parser.objects;

/**
 * A part of the file that holds other objects.
 */
public class PdfContainer extends PdfObject {
    protected final java.util.Vector items = new java.util.Vector();

    public void add(Object item) {
        items.add(item);
    }

    public java.util.Enumeration elements() {
        return items.elements();
    }
}
