package com.bravavex.jpdf.annotation.factory;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.model.PdfNames;
import com.bravavex.jpdf.page.PdfPage;

import java.io.IOException;

public abstract class PageElementBase extends PdfPage {

    public static int state;

    public PageElementBase() {
        super();
    }

    protected PageElementBase(PageElementBase other) {
        super(other);
    }

    public boolean isIntermediate() {
        return this.getOwnerDocument().getConfiguration().isEnabled();
    }

    public com.bravavex.jpdf.annotation2.PageNode getContent() throws PdfException, IOException {
        return this.getContents().getContent();
    }

    public com.bravavex.jpdf.annotation2.PageNode getContentView() throws PdfException, IOException {
        return this.getContents().getContentView();
    }

    public void initialize(boolean flag) throws PdfException, IOException {
        super.initialize(flag);
        this.setSubtype(PdfNames.jc);
    }
}
