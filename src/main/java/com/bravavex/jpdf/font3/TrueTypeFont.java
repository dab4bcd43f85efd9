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
        return 0.8f;
    }

    float getDescent() {
        return 0.2f;
    }

    float getLeading() {
        return 0;
    }

    protected FontData loadGlyph(int code) throws FontFormatException {
        int gid = parsed.glyphFor(code);
        if (gid < 0)
            return null;
        GeneralPath path = parsed.getOutline(gid);
        path.transform(parsed.getFontMatrix());
        return new FontData(path);
    }

    float getGlyphAdvance(int code) {
        int gid = parsed.glyphFor(code);
        if (gid < 0)
            return 0;
        AffineTransform matrix = parsed.getFontMatrix();
        return (float) (parsed.getAdvance(gid) * matrix.getScaleX());
    }

    public int getMissingGlyphCode() {
        return 0;
    }

    public FontSource getGlyphSource() {
        return new FontSource(this, 0x10000);
    }
}
