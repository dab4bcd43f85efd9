package com.bravavex.jpdf.font.cff;

/**
 * A font DICT: the top dict of a font, or one entry of a CID font's FDArray.
 */
public final class FontDict extends DictionaryText {
    private CharStrings charStrings;
    private GlyphData glyphData;
    private String fontName;

    void setCharStrings(CharStrings charStrings) {
        this.charStrings = charStrings;
    }

    void setGlyphData(GlyphData glyphData) {
        this.glyphData = glyphData;
    }

    /**
     * Null until setGlyphData is called; the Type 1 loader sets it before building its ParsedFont.
     */
    GlyphData getGlyphData() {
        return glyphData;
    }

    void setFontName(String fontName) {
        this.fontName = fontName;
    }

    public String getFontName() {
        return fontName;
    }
}
