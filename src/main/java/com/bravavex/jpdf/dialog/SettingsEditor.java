/*
 * Two-way contract for a settings editor: load copies a FieldDefaults object into its controls and
 * save writes the controls' state back to it.
 */
package com.bravavex.jpdf.dialog;

import com.bravavex.jpdf.PdfException;


import java.io.IOException;

public abstract interface SettingsEditor
{
    public abstract void load(FieldDefaults document)
        throws PdfException, IOException;

    public abstract void save(FieldDefaults document)
        throws PdfException, IOException;
}
