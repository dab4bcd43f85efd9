/*
 * Adds a distinct type code to SimpleFont, matched by isSubtype. It inherits widths and defaults
 * unchanged, and copy builds a new instance through the copy constructor.
 */
package com.bravavex.jpdf.font4;

import com.bravavex.jpdf.model.PdfObject;

public final class TrueTypeFont extends SimpleFont
{
    public static boolean isSubtype(final PdfObject subtype)
    {
         final int type = subtype.getType();
         return type == 8454;
    }

    public TrueTypeFont()
    {
    }

    private TrueTypeFont(TrueTypeFont from)
    {
        super(from);
    }

    public PdfObject copy()
    {
        return new TrueTypeFont(this);
    }

    public int getType()
    {
        return 8454;
    }
}
