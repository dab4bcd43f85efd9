/*
 * A page-node type with code 2317 whose only payload is a string stored under the JS key, written
 * by setValue and read back by getValue. initialize runs the PageNode setup before writing the
 * IMAGE_VALUE_TYPE contents entry.
 */
package com.bravavex.jpdf.annotation2;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.model.PdfNames;
import com.bravavex.jpdf.model.PdfObject;
import com.bravavex.jpdf.model.PdfString;

import java.io.IOException;

public final class ImageValue extends PageNode {
    public static boolean isOfType(PdfObject pdfobject) {
        int j = pdfobject.getType();
        if (strictMode) {
            return (j & 1) != 0;
        }

        return j == 2317;
    }

    public ImageValue() {
    }

    private ImageValue(ImageValue n) {
        super(n);
    }

    public PdfObject copy() {
        return new ImageValue(this);
    }

    public PdfString getValue() throws PdfException, IOException {
        // Casts whatever is stored under JS, so a value that is not a PdfString throws
        // ClassCastException.
        return (PdfString) get(PdfNames.JS);
    }

    public int getType() {
        return 2317;
    }

    public void initialize() throws PdfException, IOException {
        super.initialize();
        setContents(PdfNames.IMAGE_VALUE_TYPE);
    }

    public void setValue(PdfString pdfstring) throws PdfException, IOException {
        put(PdfNames.JS, pdfstring);
    }
}
