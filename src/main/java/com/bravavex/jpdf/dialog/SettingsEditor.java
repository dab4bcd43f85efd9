package com.bravavex.jpdf.dialog;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.annotation.PdfDocument;

import java.io.IOException;

public abstract interface SettingsEditor
{
    public abstract void load(PdfDocument document)
        throws PdfException, IOException;

    public abstract void save(PdfDocument document)
        throws PdfException, IOException;
}
