/*
 * Represents a font dictionary that forwards its width lookups, width provider and font descriptor
 * to the first entry of its descendant-fonts array. That entry is looked up again on every call.
 * toGlyphIndex reads the descendant's CIDToGIDMap stream on first use and caches it as a table of
 * glyph indices. isSubtype and getType share one type code, so a parsed subtype object can be
 * matched to this class.
 */
package com.bravavex.jpdf.font4;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.model.PatternObject;
import com.bravavex.jpdf.model.PdfArray;
import com.bravavex.jpdf.model.PdfNames;
import com.bravavex.jpdf.model.PdfObject;
import com.bravavex.jpdf.model.PdfStream;
import com.bravavex.jpdf.model.encoding.Encoding;

import java.io.IOException;

/**
 * A composite font whose widths and font descriptor come from its first descendant font.
 */
public final class CompositeFont extends PdfFont implements PatternObject
{
    /**
     * Compares against the same code that getType returns.
     */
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
        // The PdfFont copy constructor carries over the cached encoding and width provider, so the
        // copy does not resolve them again.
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
        // Nothing is cached here, so each call reads the dictionary entry and casts element 0 to
        // PdfFont.
        return (PdfFont) (children == null ? null : children.get(0));
    }

    /**
     * Null until the first toGlyphIndex call. After that, an empty array means the CID is used as
     * the glyph index, and any other array is the decoded map.
     */
    private int[] glyphMap;

    /**
     * The glyph index of a CID through the descendant's CIDToGIDMap stream; the CID itself without one.
     */
    public int toGlyphIndex(int cid) throws PdfException, IOException
    {
        if (glyphMap == null)
        {
            // Set to empty before reading, so a font without a map stream is not searched again.
            // If opening or reading the stream throws, the field stays empty and later calls
            // return the CID unchanged.
            glyphMap = new int[0];
            final PdfFont delegate = getDelegate();
            final PdfObject map = delegate == null ? null : delegate.get(PdfNames.CID_TO_GID_MAP);
            if (map instanceof PdfStream)
            {
                final java.io.InputStream in = ((PdfStream) map).openInputStream();
                final byte[] bytes = in.readAllBytes();
                in.close();
                // Each entry is two big-endian bytes, and a trailing odd byte is dropped. For
                // example, bytes 0x01 0x2C give 256 + 44 = 300.
                final int[] table = new int[bytes.length / 2];
                for (int i = 0; i < table.length; i++)
                    table[i] = ((bytes[2 * i] & 0xff) << 8) | (bytes[2 * i + 1] & 0xff);
                glyphMap = table;
            }
        }
        if (glyphMap.length == 0)
            return cid;
        // CIDs outside the table, including negative ones, map to glyph 0. For example, with a
        // table of length 3, CID 5 gives 0.
        return cid >= 0 && cid < glyphMap.length ? glyphMap[cid] : 0;
    }

    public Encoding createDefaultMapping() throws PdfException, IOException
    {
        return getEncoding();
    }

    protected GlyphMapping createWidthProvider() throws PdfException, IOException
    {
        // Null when there is no descendant font.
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
