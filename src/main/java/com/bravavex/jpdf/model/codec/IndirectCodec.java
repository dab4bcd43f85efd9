package com.bravavex.jpdf.model.codec;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.model.PageContent;
import com.bravavex.jpdf.model.PdfObject;

import java.io.IOException;

/** A destination to a page of the same document. */
public class IndirectCodec extends ElementCodec {

    public IndirectCodec() {
    }

    protected IndirectCodec(IndirectCodec other) {
        super(other);
    }

    public PdfObject copy() {
        return new IndirectCodec(this);
    }

    /** The page of the destination, or null. */
    public PageContent getContent() throws PdfException, IOException {
        PdfObject page = size() > 0 ? get(0) : null;
        return page instanceof PageContent ? (PageContent) page : null;
    }

    /** Points the destination at the page of the index (0 for the first page). */
    public void setIndex(int index) throws PdfException, IOException {
        PageContent page = getDocument().getPage(index + 1);
        if (page == null)
            throw new PdfException("No page " + (index + 1));
        if (size() == 0)
            prepare();
        set(0, page);
    }
}
