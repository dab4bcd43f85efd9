/*
 * Wraps a ParsedFont of charstring outlines. Each glyph code goes through glyphFor to a glyph
 * index, and outlines and advances go through the font matrix into em units with y down. A code
 * with no glyph gives a null outline and a zero advance.
 */
package com.bravavex.jpdf.font3;

import com.bravavex.jpdf.font.cff.ParsedFont;
import com.bravavex.jpdf.font.glyph.FontSource;
import com.bravavex.jpdf.model.encoding.Encoding;
import com.bravavex.jpdf.model.encoding.IdentityEncoding;

import java.awt.Font;
import java.awt.FontFormatException;
import java.awt.font.TextAttribute;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.util.Map;

/**
 * A font of CFF (Type 2) or Type 1 charstrings; glyph codes are unicode values or CIDs.
 */
public final class TrueTypeFont extends JpdfFont {
    private ParsedFont parsed;

    public TrueTypeFont(Map map) {
        super(map);
        // A font derived from another TrueTypeFont shares its ParsedFont.
        Object source = map.get(TextAttribute.FONT);
        if (source instanceof ParsedFont)
            parsed = (ParsedFont) source;
        else if (source instanceof TrueTypeFont)
            parsed = ((TrueTypeFont) source).parsed;
    }

    protected Font createFont(Map map) {
        return new TrueTypeFont(map);
    }

    public String getFontName() {
        String name = parsed.getFontName();
        return name != null ? name : super.getFontName();
    }

    public Encoding createLayoutEngine() {
        Encoding builtIn = parsed.getEncoding();
        return builtIn != null ? builtIn : IdentityEncoding.getInstance();
    }

    float getAscent() {
        float[] box = parsed.getFontBBox();
        // With a box top of 1000 and a font matrix y scale of 0.001, the ascent is 1.0 em; with no
        // box, 0.8 is used.
        return box == null ? 0.8f : (float) (box[3] * parsed.getFontMatrix().getScaleY());
    }

    float getDescent() {
        float[] box = parsed.getFontBBox();
        return box == null ? 0.2f : (float) (-box[1] * parsed.getFontMatrix().getScaleY());
    }

    float getLeading() {
        return 0;
    }

    protected FontData loadGlyph(int code) throws FontFormatException {
        int gid = parsed.glyphFor(code);
        if (gid < 0)
            return null;
        GeneralPath path = parsed.getOutline(gid);
        // glyph space (y up) to em units, y down as in all java.awt.Font outlines
        AffineTransform toEm = AffineTransform.getScaleInstance(1, -1);
        toEm.concatenate(parsed.getFontMatrix());
        path.transform(toEm);
        return new FontData(path);
    }

    float getGlyphAdvance(int code) {
        int gid = parsed.glyphFor(code);
        if (gid < 0)
            return 0;
        AffineTransform matrix = parsed.getFontMatrix();
        return (float) (parsed.getAdvance(gid) * matrix.getScaleX());
    }

    /**
     * Glyphs of a composite font are selected by CID; a program that is not CID-keyed takes them as glyph indices.
     */
    public void useCidCodes() {
        // The flag is true exactly when the program has a built-in encoding.
        parsed.setGlyphIndexCodes(parsed.getEncoding() != null);
    }

    public int getMissingGlyphCode() {
        return 0;
    }

    public FontSource getGlyphSource() {
        // Offers the full 16-bit code range, since codes are unicode values or CIDs rather than a
        // glyph count.
        return new FontSource(this, 0x10000);
    }
}
