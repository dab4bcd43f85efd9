/*
 * Converts DeviceCMYK colours to RGB with the plain formula (1 − component) × (1 − K), using no
 * colour profile. toRgb and the shared AWT space from getCmykSpace both go through
 * toRgbComponents, and that space reaches CIE XYZ by way of sRGB.
 */
package com.bravavex.jpdf.colorspace;

import com.bravavex.jpdf.model.PdfDocument;
import com.bravavex.jpdf.model.PdfObject;

import java.awt.Color;
import java.awt.color.ColorSpace;

/**
 * The DeviceCMYK colour space, converted to RGB without a profile.
 */
public final class PatternSpace extends ColorSpace2
{
    private static ColorSpace cmykSpace;

    public static boolean accepts(final PdfObject pdfObject) {
        return pdfObject.getType() == 131331;
    }

    /** an AWT colour space for DeviceCMYK samples */
    public static synchronized ColorSpace getCmykSpace() {
        // Created once, on first use, and shared; synchronized so that concurrent first calls
        // still build a single instance.
        if (cmykSpace == null) {
            cmykSpace = new CmykSpace();
        }
        return cmykSpace;
    }

    PatternSpace(final PdfDocument doc) {
    }

    private PatternSpace(final PatternSpace space) {
        super(space);
    }

    public PdfObject copy() {
        return new PatternSpace(this);
    }

    public Color toRgb(final float[] values) {
        float[] rgb = toRgbComponents(values);
        // Packs the three channels as 0xRRGGBB for the int Color constructor, which makes the
        // colour opaque.
        return new Color((ColorSpace2.toByte(rgb[0]) << 16) + (ColorSpace2.toByte(rgb[1]) << 8)
                + ColorSpace2.toByte(rgb[2]));
    }

    static float[] toRgbComponents(final float[] cmyk) {
        // Example with clamped inputs C 0, M 0.5, Y 1, K 0.2: red 1 × 0.8 = 0.8, green 0.5 × 0.8 =
        // 0.4, blue 0.
        final float k = clamp01(cmyk[3]);
        return new float[] { (1 - clamp01(cmyk[0])) * (1 - k), (1 - clamp01(cmyk[1])) * (1 - k),
                (1 - clamp01(cmyk[2])) * (1 - k) };
    }

    public String getName() {
        return "DeviceCMYK";
    }

    public int getNumComponents() {
        return 4;
    }

    @Override
    public final int getType() {
        return 131331;
    }

    private static final class CmykSpace extends ColorSpace {
        private static final ColorSpace SRGB = ColorSpace.getInstance(ColorSpace.CS_sRGB);

        CmykSpace() {
            super(ColorSpace.TYPE_CMYK, 4);
        }

        public float[] toRGB(final float[] value) {
            return toRgbComponents(value);
        }

        public float[] fromRGB(final float[] rgb) {
            // K is what the brightest channel leaves. Pure black gives K 1 and returns early,
            // because the division by 1 − K would be by zero. RGB (1, 0.5, 0) gives K 0 and CMY
            // (0, 0.5, 1).
            final float k = 1 - Math.max(rgb[0], Math.max(rgb[1], rgb[2]));
            if (k >= 1) {
                return new float[] { 0, 0, 0, 1 };
            }
            return new float[] { (1 - rgb[0] - k) / (1 - k), (1 - rgb[1] - k) / (1 - k), (1 - rgb[2] - k) / (1 - k), k };
        }

        public float[] toCIEXYZ(final float[] value) {
            return SRGB.toCIEXYZ(toRGB(value));
        }

        public float[] fromCIEXYZ(final float[] value) {
            return fromRGB(SRGB.fromCIEXYZ(value));
        }
    }
}
