package com.bravavex.jpdf.font4;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.model.PdfArray;
import com.bravavex.jpdf.model.PdfNames;
import com.bravavex.jpdf.model.PdfNumber;

import java.io.IOException;

/**
 * A font with a default width and its own width table.
 */
public abstract class SimpleFont extends PdfFont
{
    public SimpleFont()
    {
    }

    protected SimpleFont(SimpleFont from)
    {
        super(from);
    }

    public boolean isSimple()
    {
        return true;
    }

    protected GlyphMapping createWidthProvider() throws PdfException, IOException
    {
        return new CmapTable(this);
    }

    /**
     * The default width of a character, 1000 if unspecified.
     */
    public int getDefaultWidth() throws PdfException, IOException
    {
        final PdfNumber width = (PdfNumber) get(PdfNames.DEFAULT_WIDTH);
        return (width == null ? 1000 : width.intValue());
    }

    /**
     * Maps CID's to glyph indices.
     */
    public PdfArray getCidToGidMap() throws PdfException, IOException
    {
        return (PdfArray) get(PdfNames.W);
    }
}
