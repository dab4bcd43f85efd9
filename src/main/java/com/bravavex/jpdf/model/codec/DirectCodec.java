package com.bravavex.jpdf.model.codec;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.model.PdfNumber;
import com.bravavex.jpdf.model.PdfObject;

import java.io.IOException;

/** A destination to a page of another document, given by its index. */
public class DirectCodec extends ElementCodec {

    public DirectCodec() {
    }

    protected DirectCodec(DirectCodec other) {
        super(other);
    }

    public PdfObject copy() {
        return new DirectCodec(this);
    }

    /** The page index (0 for the first page), or null. */
    public PdfNumber getValue() throws PdfException, IOException {
        PdfObject page = size() > 0 ? get(0) : null;
        return page != null && PdfNumber.isNumeric(page) ? (PdfNumber) page : null;
    }

    public void setIndex(PdfNumber index) throws PdfException, IOException {
        if (size() == 0)
            prepare();
        set(0, index);
    }
}
