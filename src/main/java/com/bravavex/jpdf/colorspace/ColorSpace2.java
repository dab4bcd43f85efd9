package com.bravavex.jpdf.colorspace;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.model.PdfDictionary;
import com.bravavex.jpdf.model.PdfObject;

import java.awt.Color;
import java.io.IOException;

/**
 * Base class of the PDF color spaces. The conversion methods are abstract;
 * shared clamping helpers are provided for the subclasses.
 */
public abstract class ColorSpace2 extends PdfDictionary {
    public static int debugFlag = 0;

    protected ColorSpace2() {
    }

    protected ColorSpace2(final ColorSpace2 original) {
        super(original);
    }

    public abstract Color toRgb(float[] colorValues) throws PdfException, IOException;

    /**
     * @return ColorSpace name
     */
    public abstract String getName();

    /**
     * @return number of components for each color value
     */
    public abstract int getNumComponents();

    /**
     * @return type code of this color space
     */
    public int getType() {
        return 131328;
    }

    /**
     * Helper method - checks whether bit 0x20000 is set in the type code of
     * the passed object.
     *
     * @param cspace the object to check
     *
     * @return true if the bit is set
     */
    public static boolean isCalibrated(PdfObject cspace) {
        return ((cspace.getType() & 0x20000) != 0);
    }

    protected static float clamp01(final float value) {
        if (value < 0f) {
            return 0f;
        } else if (value > 1.0f) {
            return 1.0f;
        }

        return value;
    }

    /**
     * Clamps all the numbers in in to values between 0 and 1.
     *
     * @param in array of numbers to clamp
     */
    public void clampAllComponents(final float[] in) {
        float v;
        int i = in.length;
        while (--i >= 0) {
            v = in[i];
            if (v < 0f) {
                v = 0f;
            } else if (v > 1.0f) {
                v = 1.0f;
            }
            in[i] = v;
        }
    }

    /**
     * Clamps all the numbers in in to values between 0 and 1.
     *
     * @param in array of numbers to clamp
     */
    protected static void clampArray(final float[] in) {
        float v;
        int i = in.length;
        while (--i >= 0) {
            v = in[i];
            if (v < 0f) {
                v = 0f;
            } else if (v > 1.0f) {
                v = 1.0f;
            }
            in[i] = v;
        }
    }

    /**
     * Converts a float value in the range 0 to 1 to a byte value.
     *
     * @param value value to convert to a byte
     *
     * @return byte value, clamped to 0..255
     */
    protected static int toByte(final float value) {
        return Math.min(255, Math.max(0, (int) ((255.0f * value) + 0.5f)));
    }
}
