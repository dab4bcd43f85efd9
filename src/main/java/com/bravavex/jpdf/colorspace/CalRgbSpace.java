package com.bravavex.jpdf.colorspace;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.model.PdfArray;
import com.bravavex.jpdf.model.PdfDictionary;
import com.bravavex.jpdf.model.PdfDocument;
import com.bravavex.jpdf.model.PdfNames;
import com.bravavex.jpdf.model.PdfObject;

import java.awt.Color;
import java.io.IOException;

/**
 * PDF Calibrated RGB colorspace.
 */
public final class CalRgbSpace extends CalibratedSpace {
    /**
     * array of 3x3 of space defining linear relations between CIE colors
     */
    private float[] matrix;

    /** value of Gamma in the ColorSpace */
    private float[] gamma;
    private static final String encodedName = "\u0004\u0012\"vp\u0005".intern(); // "CalRGB"

    /**
     * Helper method - checks if the passed ColorSpace is a CalRGB object.
     *
     * @param cspace the object to check
     *
     * @return true if it is a CalRGB object
     */
    public static boolean isCalRgb(final PdfObject cspace) {
        return cspace.getType() == 131337;
    }

    private CalRgbSpace(final CalRgbSpace copyFrom) {
        super(copyFrom);
        gamma = copyFrom.gamma;
        matrix = copyFrom.matrix;
        initCache();
    }

    public PdfObject copy() {
        return new CalRgbSpace(this);
    }

    /**
     * Constructs the CalRGB colorspace from the parameter dictionary held at
     * index 1 of the calspace array.
     *
     * @param doc      the document
     * @param calspace PDF data to parse
     *
     * @throws IOException  on read error
     * @throws PdfException on parse error
     */
    CalRgbSpace(final PdfDocument doc, final PdfArray calspace) throws IOException, PdfException {
        final PdfDictionary params = (PdfDictionary) calspace.get(1);

        final PdfArray g = (PdfArray) params.get(PdfNames.GAMMA);
        if (g != null) {
            gamma = g.toFloatArray();
        }

        final PdfArray matrix1 = (PdfArray) params.get(PdfNames.MATRIX);
        if (matrix1 != null) {
            matrix = matrix1.toFloatArray();
        }
        initCache();
    }

    public Color toRgb(final float[] raw) {
        clampArray(raw);

        Color color = toCachedColor(raw);
        if (color == null) {
            float a = raw[0];
            float b = raw[1];
            float c = raw[2];
            if (gamma != null) {
                a = (float) Math.pow(a, gamma[0]);
                b = (float) Math.pow(b, gamma[1]);
                c = (float) Math.pow(c, gamma[2]);
            }
            if (matrix != null) {
                final float x = (a * matrix[0]) + (b * matrix[3]) + (c * matrix[6]);
                final float y = (a * matrix[1]) + (b * matrix[4]) + (c * matrix[7]);
                final float z = (a * matrix[2]) + (b * matrix[5]) + (c * matrix[8]);
                a = x;
                b = y;
                c = z;
            }

            color = xyzToRgb(a, b, c);
            cacheColor(raw, color);
        }
        return color;
    }

    public String getName() {
        return decrypt(encodedName);
    }

    public final int getNumComponents() {
        return 3;
    }

    public final int getType() {
        return 131337;
    }
    
    private static String decrypt(String str1) {
        char cryptKey[] = { 71, 115,78, 36, 55,  };
        int j;
        char c = 0;
        char[] s = str1.toCharArray();
        for (j = 0; j < s.length; j++) {
            c = s[j];
            s[j] = (char) (c ^ cryptKey[j % 5]);
        }
        return new String(s).intern();
    }    
}
