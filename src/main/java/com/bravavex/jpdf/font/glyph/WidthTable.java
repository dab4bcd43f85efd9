package com.bravavex.jpdf.font.glyph;

import java.io.IOException;

/**
 * The WidthTable class manages glyph widths for TrueType fonts.
 * It reads and stores glyph advance width values from the hmtx table,
 * which are used for horizontal text layout operations.
 */
public final class WidthTable {
    // The array containing width values for all glyphs
    private float[] values;

    /**
     * Constructs a new WidthTable by reading width values from the hmtx table.
     * 
     * @param reader The TrueTypeFont reader containing the width data
     * @param numGlyphs The total number of glyphs to read widths for
     * @throws IOException If there is an error reading the hmtx table data
     */
    public WidthTable(TrueTypeFont reader, int numGlyphs) throws IOException {
        // Skip to the hmtx table in the font file
        reader.glyphIndex(TableTag.HMTX);
        // Create array to store width values
        values = new float[numGlyphs];
        // Read width values for each glyph
        for(int i = 0; i < numGlyphs; i++) {
            // Read the advance width for the current glyph
            float val = reader.readShort();
            values[i] = val;
            // Skip left side bearing value (not needed for width calculation)
            reader.readShort();
        }
    }

    /**
     * Retrieves the width value for a specific glyph.
     * 
     * @param index The index of the glyph to get the width for
     * @return The width value, or 0 if index is out of bounds
     */
    public float getValue(int index) {
        return (index < values.length) ? values[index] : (values.length > 0 ? values[values.length - 1] : 0f);
    }

    /**
     * Sets or updates the width value for a specific glyph.
     * 
     * @param index The index of the glyph to set the width for
     * @param val The new width value to set
     */
    public void setValue(int index, float val) {
        if(index < values.length)
            values[index] = val;
    }
}
