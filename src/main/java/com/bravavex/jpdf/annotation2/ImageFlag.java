/*
 * A page-node type with code 2316 that holds only its IMAGE_FLAG_TYPE contents entry, set both by
 * the public constructor and by initialize. Unlike its sibling types, its initialize does not call
 * super.initialize first.
 */
package com.bravavex.jpdf.annotation2;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.model.PdfNames;
import com.bravavex.jpdf.model.PdfObject;

import java.io.IOException;

public final class ImageFlag extends PageNode {
    public static boolean isOfType(PdfObject pdfobject) {
        int j = pdfobject.getType();
        if (strictMode) {
            return (j & 1) != 0;
        }
        return j == 2316;
    }

    public ImageFlag()
            throws IOException, PdfException {
        setContents(PdfNames.IMAGE_FLAG_TYPE);
    }

    private ImageFlag(ImageFlag n) {
        super(n);
    }

    public PdfObject copy() {
        return new ImageFlag(this);
    }

    public int getType() {
        return 2316;
    }

    public void initialize() throws PdfException, IOException {
        setContents(PdfNames.IMAGE_FLAG_TYPE);
    }
}
