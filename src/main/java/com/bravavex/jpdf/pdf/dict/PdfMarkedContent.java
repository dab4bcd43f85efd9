package com.bravavex.jpdf.pdf.dict;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.model.PdfNames;
import com.bravavex.jpdf.model.PdfObject;

import java.io.IOException;

/**
 * The root of the document outline, the /Outlines dictionary of the
 * catalog.
 */
public class PdfMarkedContent extends PdfDictBase {

    public static boolean isMarkedContent(PdfObject object) {
        return object != null && object.getType() == 4356;
    }

    public PdfMarkedContent() {
    }

    protected PdfMarkedContent(PdfMarkedContent copy) {
        super(copy);
    }

    public PdfObject copy() {
        return new PdfMarkedContent(this);
    }

    public int getType() {
        return 4356;
    }

    /** Makes the dictionary an empty outline root. */
    public void init() throws PdfException, IOException {
        setType(PdfNames.OUTLINES);
    }

    /** The first top-level item, or null. */
    public PdfDictBase getRoot() throws PdfException, IOException {
        return getFirstChild();
    }

    /**
     * Appends an item (with its descendants) at the end of the top level;
     * an item of another document is copied into this one first.
     */
    public void insert(PdfDictBase item, boolean otherDocument) throws PdfException, IOException {
        attach(otherDocument ? item.copyTo(getDocument()) : item);
    }

    /** Appends the top-level items of another outline, copied into this document. */
    public void setParentTree(PdfMarkedContent other) throws PdfException, IOException {
        boolean otherDocument = other.getDocument() != getDocument();
        PdfDictBase item = other.getFirstChild();
        while (item != null) {
            PdfDictBase next = item.getNext();
            insert(item, otherDocument);
            item = next;
        }
    }
}
