/*
 * Dictionary object edited by key: copy builds a new Form from this one through the private
 * constructor, and each setter or clear call writes or removes one entry.
 */
package com.bravavex.jpdf.model;

import com.bravavex.jpdf.PdfException;

import java.io.IOException;

public final class Form
    extends PdfDictionary implements PatternObject
{
    public Form()
    {
    }

    private Form(Form form)
    {
        super(form);
    }

    public PdfObject copy()
    {
        return new Form(this);
    }

    public void clearTemplate()
        throws PdfException, IOException
    {
        remove(PdfNames.TEMPLATE);
    }

    public void setName(PdfName name)
        throws PdfException, IOException
    {
        put(PdfNames.NAME, name);
    }

    public void setLineWidth(float diameter)
        throws PdfException, IOException
    {
        // The same diameter is stored under both LINE_WIDTH and WIDTH, so 2.5 yields two PdfNumber
        // entries of 2.5.
        put(PdfNames.LINE_WIDTH, new PdfNumber(diameter));
        put(PdfNames.WIDTH, new PdfNumber(diameter));
    }
}
