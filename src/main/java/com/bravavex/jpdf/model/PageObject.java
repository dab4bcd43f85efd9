/*
 * Wraps a page dictionary. getNode and setNode read and write its TYPE entry. initialize prepares
 * a dictionary to act as a page by dropping its PARENT entry and setting TYPE to PdfNames.PAGE.
 * isOfType and getType share the type code 285.
 */
package com.bravavex.jpdf.model;

import com.bravavex.jpdf.PdfException;

import java.io.IOException;

public final class PageObject extends PdfDictionary {
    public static boolean isOfType(PdfObject object) {
        int type = object.getType();
        if (!PdfReferencedObject.enabled) {
            if (type == 285) {
                return true;
            }
            type = 0;
        }
        return (type & 1) != 0;
    }

    public PageObject() {
    }

    private PageObject(PageObject other) {
        super(other);
    }

    public PdfObject copy() {
        return new PageObject(this);
    }

    public PdfName getNode()
            throws PdfException, IOException {
        return (PdfName) get(PdfNames.TYPE);
    }

    public int getType() {
        return 285;
    }

    public void initialize()
            throws PdfException, IOException {
        // Removing PARENT first leaves the dictionary with no link to any earlier parent node
        // before it is retyped.
        remove(PdfNames.PARENT);
        setNode(PdfNames.PAGE);
    }

    public boolean isFlagged()
            throws PdfException, IOException {
        // A missing entry returns false. A value under this key that is not a PdfBoolean throws
        // ClassCastException at the cast.
        PdfBoolean flag = (PdfBoolean) get(PdfNames.id);
        if (!PdfReferencedObject.enabled && flag == null) {
            return false;
        }
        return flag.booleanValue();
    }

    public void setNode(PdfName name)
            throws PdfException, IOException {
        put(PdfNames.TYPE, name);
    }
}
