/*
 * Wraps a PDF dictionary tagged with type code 284 and gives typed access to two of its entries.
 * The ACTION key is read and written as a name. The FIELDS key is read, written and removed as an
 * array.
 */
package com.bravavex.jpdf.annotation.factory;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.model.PdfArray;
import com.bravavex.jpdf.model.PdfDictionary;
import com.bravavex.jpdf.model.PdfName;
import com.bravavex.jpdf.model.PdfNames;
import com.bravavex.jpdf.model.PdfObject;

import java.io.IOException;

public final class AppearanceDict
    extends PdfDictionary
{
    public static final boolean isInstance(PdfObject obj)
    {
        // Recognition rests only on the type code, so this matches exactly the objects whose
        // getType returns 284, as this class's own getType does.
        return ( obj.getType() == 284 );
    }

    public AppearanceDict()
    { }

    private AppearanceDict(AppearanceDict dict)
    { super(dict); }

    public PdfObject copy()
    { return new AppearanceDict(this); }

    /**
     * Casts whatever ACTION holds to a name, so an entry of another kind throws
     * ClassCastException.
     */
    public PdfName getSubDict()
        throws PdfException, IOException
    { return (PdfName) get(PdfNames.ACTION); }

    public PdfArray getArray()
        throws PdfException, IOException
    { return (PdfArray) get(PdfNames.FIELDS); }

    public final int getType()
    { return 284; }

    public void removeEntry()
        throws PdfException, IOException
    { remove(PdfNames.FIELDS); }

    public void setDict(PdfName dict)
        throws PdfException, IOException
    { put(PdfNames.ACTION, dict); }

    public void setArray(PdfArray arr)
        throws PdfException, IOException
    { put(PdfNames.FIELDS, arr); }
}
