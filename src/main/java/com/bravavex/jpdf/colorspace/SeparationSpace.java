/*
 * Represents a three-component RGB colour space that reports the name DeviceRGB and recognises its
 * PDF objects by a numeric type code. It turns component values into AWT colours by packing three
 * bytes into one RGB integer.
 */
package com.bravavex.jpdf.colorspace;

import com.bravavex.jpdf.model.PdfDocument;
import com.bravavex.jpdf.model.PdfObject;

import java.awt.Color;
import java.awt.color.ColorSpace;

/**
 * The DeviceRGB colour space.
 */
public final class SeparationSpace extends ColorSpace2
{
    /**
     * Compares the object's type code with the same constant that getType returns, so every
     * instance of this class passes.
     */
    public static boolean accepts(final PdfObject pdfObject) {
        return pdfObject.getType() == 131330;
    }

    /** the AWT colour space of DeviceRGB: sRGB */
    public static ColorSpace getRgbSpace() {
        return ColorSpace.getInstance(ColorSpace.CS_sRGB);
    }

    SeparationSpace(final PdfDocument doc) {
    }

    /**
     * Used by copy, which hands the new instance to ColorSpace2's copy constructor.
     */
    private SeparationSpace(final SeparationSpace space) {
        super(space);
    }

    public PdfObject copy() {
        return new SeparationSpace(this);
    }

    /**
     * Each of the first three values goes through ColorSpace2.toByte and is shifted into the red,
     * green and blue bytes, so values needs at least three entries; if toByte yields 255, 128 and
     * 0, the packed value is 0xFF8000, an opaque orange.
     */
    public Color toRgb(final float[] values) {
        return new Color((ColorSpace2.toByte(values[0]) << 16) + (ColorSpace2.toByte(values[1]) << 8)
                + ColorSpace2.toByte(values[2]));
    }

    public String getName() {
        return "DeviceRGB";
    }

    public int getNumComponents() {
        return 3;
    }

    @Override
    public final int getType() {
        return 131330;
    }
}
