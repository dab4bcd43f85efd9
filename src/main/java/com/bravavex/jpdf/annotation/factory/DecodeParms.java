/*
 * Wraps a PDF dictionary tagged with type code 283. It has the same ACTION and FIELDS accessors as
 * the 284 dictionary, plus a column count with a fallback and a fixed scale factor.
 */
package com.bravavex.jpdf.annotation.factory;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.model.PdfArray;
import com.bravavex.jpdf.model.PdfDictionary;
import com.bravavex.jpdf.model.PdfName;
import com.bravavex.jpdf.model.PdfNames;
import com.bravavex.jpdf.model.PdfNumber;
import com.bravavex.jpdf.model.PdfObject;

import java.io.IOException;

public final class DecodeParms
    extends PdfDictionary
{
    public static final boolean isInstance(PdfObject obj)
    {
        return ( obj.getType() == 283 );
    }

    public DecodeParms()
    { }

    private DecodeParms(DecodeParms parms)
    { super(parms); }

    public PdfObject copy()
    { return new DecodeParms(this); }

    public PdfName getSubDict()
        throws PdfException, IOException
    { return (PdfName) get(PdfNames.ACTION); }

    public PdfArray getArray()
        throws PdfException, IOException
    { return (PdfArray) get(PdfNames.FIELDS); }

    public int getColumns()
        throws PdfException, IOException
    {
        PdfNumber num = (PdfNumber) get(PdfNames.COLUMNS);

        // When get returns null for COLUMNS the count falls back to 2; otherwise the stored
        // number's intValue is returned.
        return (((num == null) ? 2 : num.intValue()));
    }

    public final int getType()
    { return 283; }

    /**
     * Always returns 1.2, whatever the dictionary holds.
     */
    public float getScale()
    { return 1.2f; }
}
