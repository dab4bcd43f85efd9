package com.bravavex.jpdf.font.glyph;

import java.io.IOException;

/**
 * The LocaTable class manages the loca (index to location) table of a TrueType font.
 * This table contains offsets into the glyf table for each glyph in the font.
 * The class supports both short and long format offset tables, with short format
 * using 16-bit values (multiplied by 2) and long format using 32-bit values.
 */
public final class LocaTable {
    // Array storing the offset for each glyph in the font
    private int[] offsets;

    /**
     * Constructs a new LocaTable by reading the offset table from the font file.
     * Handles both short and long format offset tables based on the indexToLocFormat.
     * 
     * @param reader The TrueTypeFont reader to read data from
     * @param indexToLocFormat Format of the offset table (0=short, 1=long)
     * @param numGlyphs Total number of glyphs in the font
     * @throws IOException If there is an error reading the font data
     */
    public LocaTable(TrueTypeFont reader, int indexToLocFormat, int numGlyphs) throws IOException {
        int startPos;
        startPos = reader.glyphIndex(TableTag.LOCA);
        if (startPos <= 1) {
            offsets = new int[0];
            return;
        }

        offsets = new int[numGlyphs+1];

        if (indexToLocFormat == 0) { // short format
            for (int i = 0,l = numGlyphs+1; i < l; i++)
                offsets[i] = reader.readUnsignedShort() << 1;
        } else {
            for (int i = 0,l = numGlyphs+1; i < l; i++)
                offsets[i] = reader.readInt();
        }
    }

    /**
     * Returns the maximum index in the offset table.
     * 
     * @return The maximum glyph index
     */
    public int getMaxIndex() {
        return offsets.length-1;
    }

    /**
     * Gets the offset of a glyph at the specified index.
     * 
     * @param index The glyph index
     * @return The offset of the glyph
     */
    public int getOffset(int index) {
        return offsets[index];
    }

    /**
     * Gets the length of a glyph at the specified index.
     * Calculates the difference between the current and next offset.
     * 
     * @param index The glyph index
     * @return The length of the glyph, or 0 if index is out of bounds
     */
    public int getLength(int index) {
        if(index >= offsets.length-1)
            return 0;
        return offsets[index+1]-offsets[index];
    }
}
