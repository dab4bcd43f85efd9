/*
 * Handles fonts whose base name may be one of the fourteen standard names in fontKeys, which
 * hasCustomWidths checks. For those names, widths come from an EmbeddedEncoding over the font
 * file, and a missing font descriptor is built from that file. The default encoding is the
 * standard-font encoding, except for Symbol and ZapfDingbats, which get their own encodings.
 * getFontFile loads the file through ResourceLoader and holds it behind a SoftReference, so it may
 * be loaded again after garbage collection. setup fills a fresh dictionary for a named font and
 * loads its file eagerly.
 */
package com.bravavex.jpdf.font4;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.font3.JpdfFont;
import com.bravavex.jpdf.model.PatternObject;
import com.bravavex.jpdf.model.PdfName;
import com.bravavex.jpdf.model.PdfNames;
import com.bravavex.jpdf.model.PdfObject;
import com.bravavex.jpdf.model.encoding.Encoding;
import com.bravavex.jpdf.model.encoding.EncodingFactory;

import java.awt.Font;
import java.io.IOException;
import java.lang.ref.SoftReference;

/**
 * A font that may be one of the standard fonts, whose font file is loaded on demand and cached.
 */
public final class SymbolicFont extends PdfFont implements PatternObject
{
    /**
     * hasCustomWidths matches against these names with sameHash. The order does not matter,
     * because the scan stops at any match.
     */
    private static final PdfName[] fontKeys = {PdfNames.SYMBOL, PdfNames.ZAPF_DINGBATS, PdfNames.TIMES_ROMAN, PdfNames.TIMES_BOLD, PdfNames.TIMES_ITALIC, PdfNames.TIMES_BOLD_ITALIC, PdfNames.HELVETICA, PdfNames.HELVETICA_BOLD, PdfNames.HELVETICA_OBLIQUE, PdfNames.HELVETICA_BOLD_OBLIQUE, PdfNames.COURIER, PdfNames.COURIER_BOLD, PdfNames.COURIER_OBLIQUE, PdfNames.COURIER_BOLD_OBLIQUE};
    /**
     * Null until the first getFontFile call. The copy constructor shares it, so copies reuse the
     * same loaded file for as long as the reference holds.
     */
    private SoftReference cachedFontFile = null;
    /**
     * Thrown by getFontDescriptor when the dictionary has no descriptor and the base name is not
     * in fontKeys.
     */
    private static final String errorMessage = "The font has no font descriptor".intern();

    public static boolean isSubtype(final PdfObject subtype)
    {
        final int type = subtype.getType();
        return type == 8450;
    }

    public SymbolicFont()
    {
    }

    private SymbolicFont(SymbolicFont from)
    {
        super(from);
        cachedFontFile = from.cachedFontFile;
    }

    public PdfObject copy()
    {
        return new SymbolicFont(this);
    }

    protected GlyphMapping createWidthProvider() throws PdfException, IOException
    {
        if (hasCustomWidths())
        {
            return new EmbeddedEncoding(this, getFontFile());
        }

        // Names outside fontKeys use the SimpleEncoding provider from PdfFont.
        return super.createWidthProvider();
    }

    private FontFile getFontFile() throws PdfException, IOException
    {
        if (cachedFontFile != null)
        {
            final FontFile result = (FontFile) cachedFontFile.get();
            if (result != null)
                return result;
        }

        // The base font name is the lookup key. The file is loaded again whenever the soft
        // reference has been cleared.
        final FontFile result = ResourceLoader.getInstance().load(getFontDict());
        cachedFontFile = new SoftReference(result);
        return result;
    }

    /**
     * Chooses the encoding from the base font name, falling back to the font's own layout engine.
     */
    public Encoding createDefaultMapping() throws PdfException, IOException
    {
        final PdfName name = getFontDict();
        // Symbol and ZapfDingbats are checked before hasCustomWidths because both are also in
        // fontKeys and would otherwise receive the standard-font encoding.
        if (name.sameHash(PdfNames.SYMBOL))
            return EncodingFactory.encodingFor(PdfNames.SYMBOL);

        else if (name.sameHash(PdfNames.ZAPF_DINGBATS))
            return EncodingFactory.encodingFor(PdfNames.ZAPF_DINGBATS);

        else if (hasCustomWidths())
            return EncodingFactory.encodingFor(PdfNames.STANDARD_FONT_ENCODING);

        // Only names outside fontKeys reach this point, and they ask the rendered font for an
        // encoding.
        final Font font = getFont();
        if (!(font instanceof JpdfFont))
            return EncodingFactory.encodingFor(PdfNames.STANDARD_ENCODING);

        final Encoding custom = ((JpdfFont) font).createLayoutEngine();
        return (custom != null ? custom : EncodingFactory.encodingFor(PdfNames.STANDARD_ENCODING));
    }

    /**
     * The font descriptor of this font; for standard fonts without one,
     * a descriptor is built from the loaded font file.
     */
    public FontDescriptor getFontDescriptor() throws PdfException, IOException
    {
        final FontDescriptor info = super.getFontDescriptor();
        if (info == null)
        {
            if (hasCustomWidths())
            {
                // A new descriptor is built on each call and is never stored in the dictionary.
                final FontDescriptor syn = new FontDescriptor();
                syn.fillFrom(getFontFile());
                return syn;
            }

            else
                throw new PdfException(errorMessage);
        }

        return info;
    }

    public int getType()
    {
        return 8450;
    }

    public void setup(PdfName name) throws PdfException, IOException
    {
        // Sets Type, Subtype and BaseFont in that order. It then loads the font file so that later
        // width and descriptor calls find it cached.
        super.initDefaults();
        setSubtype(PdfNames.TYPE1);

        setFontDict(name);
        if (!name.sameHash(PdfNames.ZAPF_DINGBATS) && !name.sameHash(PdfNames.SYMBOL)) // they keep their built-in encoding
            setFontStream(PdfNames.WIN_ANSI_ENCODING);
        getFontFile();
    }

    public boolean hasCustomWidths() throws PdfException, IOException
    {
        final PdfName name = getFontDict();
        // Counts down through all fourteen names and returns true on the first match.
        int rc = fontKeys.length;
        while (--rc >= 0)
        {
            if (fontKeys[rc].sameHash(name))
                return true;
        }

        return false;
    }

    public boolean isSimple()
    {
        return false;
    }

    /**
     * Symbol and ZapfDingbats are always symbolic; otherwise the font descriptor decides.
     */
    public boolean isSymbolic() throws PdfException, IOException
    {
        final PdfName name = getFontDict();
        // These two names are symbolic without consulting the descriptor. For other names, the
        // superclass reads the flags through getFontDescriptor, which throws when the descriptor
        // is missing and the name is not in fontKeys.
        if (name.sameHash(PdfNames.ZAPF_DINGBATS) || name.sameHash(PdfNames.SYMBOL))
            return true;

        return super.isSymbolic();
    }
}
