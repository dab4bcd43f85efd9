/*
 * Gives PdfFont its own type code, matched by isSubtype, and reports isSimple as false. It keeps
 * PdfFont's encoding and width logic, and copy shares the cached encoding and width provider with
 * the new instance.
 */
package com.bravavex.jpdf.font4;

import com.bravavex.jpdf.model.PatternObject;
import com.bravavex.jpdf.model.PdfObject;

public final class Type3Font extends PdfFont implements PatternObject
{
    public static boolean isSubtype(final PdfObject subtype)
    {
        final int type = subtype.getType();
        return type == 8455;
    }

    public Type3Font()
    {
    }

    private Type3Font(Type3Font from)
    {
        super(from);
    }

    public boolean isSimple()
    {
        return false;
    }

    public int getType()
    {
        return 8455;
    }

    public PdfObject copy()
    {
        return new Type3Font(this);
    }
}
