/*
 * Growable sequence of items in insertion order; elements enumerates the Vector that subclasses
 * also share.
 */
package com.bravavex.jpdf.parser.objects;

/**
 * A sequence of objects.
 */
public class PdfList extends PdfObject {
    protected final java.util.Vector items = new java.util.Vector();

    public void add(Object item) {
        items.add(item);
    }

    public java.util.Enumeration elements() {
        return items.elements();
    }
}
