/*
 * Supplies a default encoding for a font dictionary that names none. It takes the encoding from
 * the loaded AWT font's layout engine when that font is a JpdfFont, and falls back to the standard
 * encoding otherwise. isSubtype and getType share one type code.
 */
package com.bravavex.jpdf.font4;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.font3.JpdfFont;
import com.bravavex.jpdf.model.PatternObject;
import com.bravavex.jpdf.model.PdfNames;
import com.bravavex.jpdf.model.PdfObject;
import com.bravavex.jpdf.model.encoding.Encoding;
import com.bravavex.jpdf.model.encoding.EncodingFactory;

import java.awt.Font;
import java.io.IOException;

public final class StandardFont extends PdfFont implements PatternObject
{
    public static boolean isSubtype(final PdfObject subtype)
    {
        final int type = subtype.getType();
        return type == 8452;
    }

    public StandardFont()
    {
    }

    private StandardFont(StandardFont from)
    {
        super(from);
    }

    public PdfObject copy()
    {
        return new StandardFont(this);
    }

    public Encoding createDefaultMapping() throws PdfException, IOException
    {
        final Font font = getFont();
        if (!(font instanceof JpdfFont))
            return EncodingFactory.encodingFor(PdfNames.STANDARD_ENCODING);

        final Encoding custom = ((JpdfFont) font).createLayoutEngine();
        // A JpdfFont that yields no layout engine also gets the standard encoding.
        return (custom != null ? custom : EncodingFactory.encodingFor(PdfNames.STANDARD_ENCODING));
    }

    public int getType()
    {
        return 8452;
    }

    public boolean isSimple()
    {
        return false;
    }
}
