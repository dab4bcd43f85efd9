package com.bravavex.jpdf.font.glyph;

import java.io.IOException;

/**
 * The HeadTable class manages the head table of a TrueType font.
 * This table contains essential font header information such as font metrics,
 * version numbers, and global font properties.
 */
public final class HeadTable {
    // Font metric properties
    private double flags;               // Font property flags
    private double magicNumber;         // Magic number
    private double xMin;                // Global minimum x value
    private double yMin;                // Global minimum y value
    private double yMax;                // Global maximum y value
    private double fontRevision;        // Font revision number
    private int indexToLocFormat;       // Index to location format (0 or 1)
    private int unitsPerEm;             // Units per em unit
    private double checkSumAdjustment;   // Check sum adjustment value

    /**
     * Constructs a new HeadTable by reading font header information from the font file.
     * 
     * @param reader The TrueTypeFont reader to read data from
     * @throws IOException If there is an error reading the font data
     */
    public HeadTable(TrueTypeFont reader) throws IOException {
        // Skip directly to the head table
        reader.glyphIndex(TableTag.HEAD);
        reader.skipBytes(4);                              // Skip version
        fontRevision = reader.readScaledValue();          // Read font revision number
        checkSumAdjustment = reader.readScaledValue();             // Read check sum adjustment value
        magicNumber = reader.readScaledValue();             // Read magic number
        flags = reader.readScaledUnsignedShort();                 // Read property flags
        xMin = reader.readScaledValue();                    // Read global minimum x
        yMin = reader.readScaledValue();                    // Read global minimum y
        yMax = reader.readScaledValue();                  // Read global maximum y
        reader.skipBytes(14);                             // Skip unused fields
        unitsPerEm = reader.readShort();           // Read units per em
        indexToLocFormat = reader.readUnsignedShort();    // Read index to location format
    }

    /**
     * Returns the font property flags.
     */
    public double getFlags() {
        return flags;
    }

    /**
     * Returns the font revision number.
     */
    public double getFontRevision() {
        return fontRevision;
    }

    /**
     * Returns the check sum adjustment value.
     */
    public double getCheckSumAdjustment() {
        return checkSumAdjustment;
    }

    /**
     * Returns the magic number.
     */
    public double getMagicNumber() {
        return magicNumber;
    }

    /**
     * Returns the number of units per em unit.
     */
    public int getUnitsPerEm() {
        return unitsPerEm;
    }

    /**
     * Returns the global minimum x value.
     */
    public double getXMin() {
        return xMin;
    }

    /**
     * Returns the global minimum y value.
     */
    public double getYMin() {
        return yMin;
    }

    /**
     * Returns the format of the loca table.
     * 0 = short format, 1 = long format
     */
    public int getIndexToLocFormat() {
        return indexToLocFormat;
    }

    /**
     * Returns the global maximum y value.
     */
    public double getYMax() {
        return yMax;
    }
}
