package com.bravavex.jpdf.font4;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.font.glyph.render.GlyphRenderer;
import com.bravavex.jpdf.font.glyph.render.TextRendererFactory;
import com.bravavex.jpdf.model.PdfArray;
import com.bravavex.jpdf.model.PdfDictionary;
import com.bravavex.jpdf.model.PdfName;
import com.bravavex.jpdf.model.PdfNames;
import com.bravavex.jpdf.model.PdfNumber;
import com.bravavex.jpdf.model.PdfObject;
import com.bravavex.jpdf.model.PdfStreamObject;
import com.bravavex.jpdf.model.encoding.Encoding;
import com.bravavex.jpdf.model.encoding.EncodingFactory;
import com.bravavex.jpdf.parser.Constants;
import com.bravavex.jpdf.parser.TypeConverter;

import java.awt.Font;
import java.io.IOException;
import java.lang.ref.SoftReference;

/**
 * Base class of PDF font dictionaries.
 */
public abstract class PdfFont extends PdfDictionary
{
    protected Encoding cachedMapping = null;
    private GlyphMapping charWidths;
    private SoftReference cachedInfo;
    public static boolean guard;
    public static boolean flowFlag;

    public PdfFont()
    {
    }

    protected PdfFont(PdfFont from)
    {
        super(from);
        cachedMapping = from.cachedMapping;
        charWidths = from.charWidths;
    }

    protected GlyphMapping createWidthProvider() throws PdfException, IOException
    {
        return new SimpleEncoding(this);
    }

    public Font getFont() throws PdfException, IOException
    {
        return getFontInfo().getFont();
    }

    /**
     * The base font name of this font.
     */
    public PdfName getFontDict() throws PdfException, IOException
    {
        return (PdfName) get(PdfNames.BASE_FONT);
    }

    /**
     * The encoding entry of this font: a name, a stream or an encoding dictionary.
     */
    public final PdfObject getFontStream() throws PdfException, IOException
    {
        return get(PdfNames.ENCODING_KEY);
    }

    protected void initDefaults() throws PdfException, IOException
    {
        setType(PdfNames.FONT);
    }

    /**
     * Whether this font uses a simple or a composite encoding.
     *
     * @return true if this is a Composite Font.
     */
    public abstract boolean isSimple();

    public final boolean hasStyleFlag() throws PdfException, IOException
    {
        PdfDictionary fd = getFontDescriptor();
        if (fd == null)
            return false;

        else return fd.containsKey(PdfNames.FONT_FILE) ||
            fd.containsKey(PdfNames.FONT_FILE2) ||
            fd.containsKey(PdfNames.FONT_FILE3);
    }

    /**
     * The encoding used when the font dictionary specifies none.
     */
    public Encoding createDefaultMapping() throws PdfException, IOException {
         return EncodingFactory.encodingFor(PdfNames.STANDARD_ENCODING);
    }

    /**
     * Whether the font descriptor marks this font as symbolic.
     */
    public boolean isSymbolic() throws PdfException, IOException
    {
        final FontDescriptor descriptor = getFontDescriptor();
        return ((descriptor != null) && ((descriptor.getFlags() & 4) != 0));
    }

    public final void setFontDict(PdfName name) throws PdfException, IOException
    {
        put(PdfNames.BASE_FONT, name);
    }

    public final void setFontStream(PdfName name) throws PdfException, IOException
    {
        put(PdfNames.ENCODING_KEY, name);
    }

    /**
     * The font descriptor dictionary of this font.
     */
    public FontDescriptor getFontDescriptor() throws PdfException, IOException
    {
        return (FontDescriptor) get(PdfNames.FONT_DESCRIPTOR, Constants.FONT_DESCRIPTOR);
    }

    public void setFontDescriptor(FontDescriptor fd) throws PdfException, IOException
    {
        put(PdfNames.FONT_DESCRIPTOR, fd);
    }

    /**
     * The encoding of this font, resolved once and cached.
     */
    public Encoding getEncoding() throws PdfException, IOException
    {
        if (cachedMapping != null)
            return cachedMapping;

        final PdfObject font = getFontStream();
        if (font == null)
            return (cachedMapping = createDefaultMapping());

        if (PdfName.isName(font))
            return cachedMapping = EncodingFactory.encodingFor((PdfName) font);

        else if (font instanceof PdfStreamObject)
            return cachedMapping = ((PdfStreamObject) font).getParsedContent();

        final CIDFont cidToUnicode = (CIDFont) TypeConverter.getInstance().convert(font, Constants.CID_FONT);
        final PdfName name = cidToUnicode.getBaseFont();

        if (name == null)
        {
            cachedMapping = createDefaultMapping();
        }
        else
        {
            final PdfName baseName = getFontDict();
            if (baseName.sameHash(PdfNames.SYMBOL))
                cachedMapping = EncodingFactory.encodingFor(PdfNames.SYMBOL);

            else if (baseName.sameHash(PdfNames.ZAPF_DINGBATS))
                cachedMapping = EncodingFactory.encodingFor(PdfNames.ZAPF_DINGBATS);

            else
                cachedMapping = EncodingFactory.encodingFor(name);
        }

        // the encoding dictionary may adjust the base encoding
        final PdfArray descriptor = cidToUnicode.getFontDescriptor();
        if (descriptor != null)
        {
            cachedMapping = cachedMapping.resolve(descriptor, this);
        }

        return cachedMapping;
    }

    public final PdfName getDifferences() throws PdfException, IOException
    {
        return (PdfName) get(PdfNames.DIFFERENCES);
    }

    /**
     * Get the width (in glyph space) of a single character.
     *
     * @param ch The numeric index of the glyph.
     * @return The width in glyph space of this character.
     */
    public int getCharWidth(final int ch) throws PdfException, IOException
    {
        if (charWidths == null)
            charWidths = createWidthProvider();

        return charWidths.getGlyph(ch);
    }

    /**
     * Get the width (in glyph space) of a series of characters.
     *
     * @param text The string of glyphs.
     * @return The sum of the widths (in glyph space) of its characters.
     */
    public final int getStringWidth(String text) throws PdfException, IOException
    {
        int width = 0;
        int index = text.length();
        while (--index >= 0)
            width += getCharWidth(text.charAt(index));
        return width;
    }

    public final int getFirstChar() throws PdfException, IOException
    {
        final PdfNumber mask = (PdfNumber) get(PdfNames.FIRST_CHAR);
        return (mask == null ? 0 : mask.intValue());
    }

    /**
     * The numeric index of the last character.
     * @return The last character code or 255.
     */
    public final int getLastChar() throws PdfException, IOException
    {
        final PdfNumber mask = (PdfNumber) get(PdfNames.LAST_CHAR);
        return (mask == null ? 255 : mask.intValue());
    }

    public PdfName getWidths() throws PdfException, IOException
    {
        return (PdfName) get(PdfNames.WIDTHS);
    }

    /**
     * Specifies the ToUnicode CMap of this font, or null if there is none.
     */
    public Encoding getCMap() throws PdfException, IOException
    {
        final PdfStreamObject cmap = (PdfStreamObject) get(PdfNames.TO_UNICODE, Constants.STREAM);
        return (cmap == null ? null : cmap.getParsedContent());
    }

    public boolean hasCustomWidths() throws PdfException, IOException
    {
        return false;
    }

    /**
     * Retrieves the GlyphRenderer for this font, kept in a soft cache.
     */
    public GlyphRenderer getFontInfo() throws PdfException, IOException
    {
        GlyphRenderer glyphRenderer = null;
        if (cachedInfo != null)
        {
            glyphRenderer = (GlyphRenderer) cachedInfo.get();
            if (glyphRenderer != null)
                return glyphRenderer;
        }

        glyphRenderer = TextRendererFactory.getInstance().createRenderer(this);
        cachedInfo = new SoftReference(glyphRenderer);
        return glyphRenderer;
    }
}
