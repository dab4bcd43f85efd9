package com.bravavex.jpdf.font.glyph;

import com.bravavex.jpdf.font3.FontData;
import com.bravavex.jpdf.font3.JpdfFont;

import java.awt.FontFormatException;
import java.awt.geom.AffineTransform;
import java.io.IOException;

/**
 * The glyphs of a font by index: read from the head table of an sfnt file
 * (units per em, loca format), and handed to the glyph viewer.
 */
public final class FontSource {
    private int unitsPerEm = 1000;
    private int locaFormat;
    private JpdfFont font;
    private int glyphCount;

    FontSource(TrueTypeFont reader) throws IOException {
        reader.glyphIndex(TableTag.FONT_HEADER);
        reader.skipBytes(18);
        unitsPerEm = reader.readUnsignedShort();
        reader.skipBytes(30);
        locaFormat = reader.readShort();
    }

    public FontSource(JpdfFont font, int glyphCount) {
        this.font = font;
        this.glyphCount = glyphCount;
    }

    public double getUnitScale() {
        return 1.0 / unitsPerEm;
    }

    public double getScale() {
        return 1.0 / unitsPerEm;
    }

    public int getUnitsPerEm() {
        return unitsPerEm;
    }

    public int getLocaFormat() {
        return locaFormat;
    }

    public int getGlyphCount() {
        return glyphCount;
    }

    public String getFamilyName() {
        return font == null ? "" : font.getFontName();
    }

    public String getGlyphName(int index) {
        return Integer.toHexString(index);
    }

    public boolean hasGlyph(char index) {
        return index < glyphCount;
    }

    public FontData getGlyphData(int index) throws FontFormatException {
        return font.getGlyph(index);
    }

    /**
     * The transform of the glyph outlines (em units, y down) to the glyph viewer.
     */
    public AffineTransform getTransform() {
        return new AffineTransform();
    }
}
