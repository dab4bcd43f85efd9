package com.bravavex.jpdf.font4;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.model.PatternObject;
import com.bravavex.jpdf.model.PdfArray;
import com.bravavex.jpdf.model.PdfNames;
import com.bravavex.jpdf.model.PdfObject;
import com.bravavex.jpdf.model.encoding.Encoding;

import java.io.IOException;

/**
 * A composite font whose widths and font descriptor come from its first descendant font.
 */
public final class CompositeFont extends PdfFont implements PatternObject
{
    public static boolean isSubtype(final PdfObject subtype)
    {
         final int type = subtype.getType();
         return type == 8449;
    }

    public CompositeFont()
    {
    }

    private CompositeFont(CompositeFont from)
    {
        super(from);
    }

    public PdfObject copy()
    {
        return new CompositeFont(this);
    }

    /**
     * The first descendant font, or null if there is none.
     */
    public PdfFont getDelegate() throws PdfException, IOException
    {
        final PdfArray children = (PdfArray) get(PdfNames.DESCENDANT_FONTS);
        return (PdfFont) (children == null ? null : children.get(0));
    }

    public Encoding createDefaultMapping() throws PdfException, IOException
    {
        return getEncoding();
    }

    protected GlyphMapping createWidthProvider() throws PdfException, IOException
    {
        final PdfFont delegate = getDelegate();
        return (delegate == null ? null : delegate.createWidthProvider());
    }

    public FontDescriptor getFontDescriptor() throws PdfException, IOException
    {
        final PdfFont delegate = getDelegate();
        return (delegate == null ? null : delegate.getFontDescriptor());
    }

    public int getCharWidth(int value) throws PdfException, IOException
    {
        final PdfFont delegate = getDelegate();
        if (delegate == null)
            return -1;

        return delegate.getCharWidth(value);
    }

    public int getType()
    {
        return 8449;
    }

    public boolean isSimple()
    {
        return true;
    }
}
