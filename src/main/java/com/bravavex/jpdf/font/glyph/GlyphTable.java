package com.bravavex.jpdf.font.glyph;

import java.io.IOException;

/**
 * The GlyphTable class manages the glyf (glyph) table of a TrueTypeFont.
 * It provides access to the actual glyph outline data stored in the font.
 * This class uses the locaTable to determine glyph positions and lengths,
 * and provides methods to retrieve raw glyph data for processing.
 */
public final class GlyphTable {
    TrueTypeFont reader;    // The TrueTypeFont reader for font data access
    LocaTable locaTable;    // The locaTable for positioning of glyph data

    /**
     * Constructs a new GlyphTable object.
     *
     * @param reader The TrueTypeFont reader to read font data from
     * @param locaTable The locaTable containing glyph position information
     * @throws IOException If there is an error reading the font data
     */
    public GlyphTable(TrueTypeFont reader, LocaTable locaTable) throws IOException {
        this.reader = reader;
        this.locaTable = locaTable;
    }

    /**
     * Returns the length of a specific glyph outline.
     *
     * @param index the glyph index
     * @return the length of the glyph outline
     */
    public int getGlyphLength(int index) {
        int length = locaTable.getLength(index);
        return length;
    }

    /**
     * Retrieves the raw data for a specific glyph.
     * Returns null if the glyph has zero length (empty glyph).
     *
     * @param index The index of the glyph to retrieve
     * @return A byte array containing the glyph data, or null if empty
     * @throws IOException If there is an error reading the glyph data
     */
    public byte[] getGlyphData(int index) throws IOException {
        reader.glyphIndex(TableTag.GLYF);

        int offset = locaTable.getOffset(index);

        int length = locaTable.getLength(index);

        if(length == 0) return null;

        byte[] data = new byte[length];
        reader.skipBytes(offset);
        reader.readFully(data);

        return data;
    }

    /**
     * Returns the total number of glyphs in the font.
     *
     * @return the maximum glyph index available in the font
     */
    public int getGlyphCount() {
        return locaTable.getMaxIndex();
    }
}
