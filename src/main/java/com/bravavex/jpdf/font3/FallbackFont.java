/*
 * Wraps a Java platform Font, derived at 1000 units, as a JpdfFont whose glyph codes are unicode
 * code points. Outlines and advances come from glyph vectors of that font, and every outline and
 * metric is divided by 1000 to give em units. forFont and loadFont build one through the
 * constructor, which copies or derives the platform font.
 */
package com.bravavex.jpdf.font3;

import com.bravavex.jpdf.font.glyph.FontSource;
import com.bravavex.jpdf.model.encoding.Encoding;
import com.bravavex.jpdf.model.encoding.IdentityEncoding;

import java.awt.Font;
import java.awt.FontFormatException;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.font.LineMetrics;
import java.awt.font.TextAttribute;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.io.File;
import java.io.IOException;
import java.util.Map;

/**
 * Draws with a font of the Java platform (a logical font such as Serif, or a font file Java reads itself);
 * glyph codes are unicode values.
 */
public final class FallbackFont extends JpdfFont {
    static final String[] fileExtensions = { ".ttf", ".otf", ".pfb", ".pfa" };
    /**
     * The platform font is derived at this size, so dividing by it gives em units: an advance of
     * 556 becomes 0.556.
     */
    private static final float UNITS = 1000f;
    /**
     * No transform, with antialiasing and fractional metrics, so advances keep their fractions.
     */
    private static final FontRenderContext CONTEXT = new FontRenderContext(null, true, true);
    private Font platformFont;

    /**
     * Shares the platform font of a FallbackFont given as FONT, or derives a 1000-unit copy of a
     * plain Font; otherwise platformFont stays null.
     */
    public FallbackFont(Map map) {
        super(map);
        Object source = map.get(TextAttribute.FONT);
        if (source instanceof FallbackFont)
            platformFont = ((FallbackFont) source).platformFont;
        else if (source instanceof Font)
            platformFont = ((Font) source).deriveFont(UNITS);
    }

    /**
     * A fallback for a platform font.
     */
    public static FallbackFont forFont(Font font) {
        Map map = new java.util.HashMap();
        map.put(TextAttribute.FONT, font);
        // Size 1 matches the em-unit outlines and metrics.
        map.put(TextAttribute.SIZE, Float.valueOf(1.0f));
        return new FallbackFont(map);
    }

    /**
     * Loads a font file that Java reads itself (TrueType or Type 1).
     */
    public static Font loadFont(int fontFormat, File file) throws FontFormatException, IOException {
        // fontFormat 0 reads Type 1; any other value reads TrueType.
        return forFont(Font.createFont(fontFormat == 0 ? Font.TYPE1_FONT : Font.TRUETYPE_FONT, file));
    }

    protected Font createFont(Map map) {
        return new FallbackFont(map);
    }

    public String getFontName() {
        return platformFont.getFontName();
    }

    public String getFamily() {
        return platformFont.getFamily();
    }

    public boolean canDisplay(char c) {
        return platformFont.canDisplay(c);
    }

    public boolean canDisplay(int codePoint) {
        return platformFont.canDisplay(codePoint);
    }

    public Encoding createLayoutEngine() {
        return IdentityEncoding.getInstance();
    }

    private LineMetrics metrics() {
        // The line metrics of a fixed sample string stand for the whole font.
        return platformFont.getLineMetrics("Xg", CONTEXT);
    }

    float getAscent() {
        return metrics().getAscent() / UNITS;
    }

    float getDescent() {
        return metrics().getDescent() / UNITS;
    }

    float getLeading() {
        return metrics().getLeading() / UNITS;
    }

    protected FontData loadGlyph(int code) throws FontFormatException {
        // Character.toChars throws IllegalArgumentException for a value outside the code point
        // range.
        GlyphVector vector = platformFont.createGlyphVector(CONTEXT, Character.toChars(code));
        GeneralPath path = new GeneralPath(vector.getOutline());
        // Scales the 1000-unit outline down to em units.
        path.transform(AffineTransform.getScaleInstance(1 / UNITS, 1 / UNITS));
        return new FontData(path);
    }

    float getGlyphAdvance(int code) {
        GlyphVector vector = platformFont.createGlyphVector(CONTEXT, Character.toChars(code));
        return vector.getGlyphMetrics(0).getAdvance() / UNITS;
    }

    public int getMissingGlyphCode() {
        return platformFont.getMissingGlyphCode();
    }

    public FontSource getGlyphSource() {
        // Offers 0x10000 glyph slots, one per code in the Basic Multilingual Plane.
        return new FontSource(this, 0x10000);
    }
}
