/*
 * Adds a distinct type code to SimpleFont, matched by isSubtype. It inherits widths and defaults,
 * and copy creates a new instance through the copy constructor.
 */
package com.bravavex.jpdf.font4;

import com.bravavex.jpdf.model.PdfObject;

public final class Type1Font extends SimpleFont
{
    public static boolean isSubtype(final PdfObject subtype)
    {
         final int type = subtype.getType();
         return type == 8453;
    }

    public Type1Font()
    {
    }

    private Type1Font(Type1Font from)
    {
        super(from);
    }

    public PdfObject copy()
    {
        return new Type1Font(this);
    }

    public int getType()
    {
        return 8453;
    }
}
