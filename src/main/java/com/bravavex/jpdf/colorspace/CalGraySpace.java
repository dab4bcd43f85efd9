package com.bravavex.jpdf.colorspace;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.model.PdfArray;
import com.bravavex.jpdf.model.PdfDictionary;
import com.bravavex.jpdf.model.PdfDocument;
import com.bravavex.jpdf.model.PdfNames;
import com.bravavex.jpdf.model.PdfNumber;
import com.bravavex.jpdf.model.PdfObject;

import java.awt.Color;
import java.io.IOException;

/**
 * PDF Calibrated gray colorspace
 */
public final class CalGraySpace extends CalibratedSpace {
    /** Coefficients by which the gray component is scaled */
    private float[] coefficients;

    /**
     * Black point of the gray space, added to the scaled component; defaults to 0
     */
    private float[] blackPoint = new float[] { 0.0f, 0.0f, 0.0f };

    /** value of Gamma in the Gray colorspace */
    private float[] gamma;

    private static final String encodedName = "_[r\u0019\u0013}C".intern(); // "CalGray"

    /**
     * Helper method - checks if the passed ColorSpace is a CalGray object.
     *
     * @param cspace the object to check
     *
     * @return true if it is a CalGray object
     */
    public static boolean isCalGray(final PdfObject cspace) {
        return cspace.getType() == 131336;
    }

    private CalGraySpace(final CalGraySpace copyFrom) {
        super(copyFrom);
        coefficients = copyFrom.coefficients;
        blackPoint = copyFrom.blackPoint;
        gamma = copyFrom.gamma;
        initCache();
    }

    public PdfObject copy() {
        return new CalGraySpace(this);
    }

    /**
     * Constructs the CalGray colorspace from the parameter dictionary held at
     * index 1 of the calspace array.
     *
     * @param doc      the document
     * @param calspace PDF data to parse
     *
     * @throws IOException  on read error
     * @throws PdfException on parse error
     */
    CalGraySpace(final PdfDocument doc, final PdfArray calspace) throws IOException, PdfException {
        final PdfDictionary params = (PdfDictionary) calspace.get(1);

        final PdfArray ab = (PdfArray) params.get(PdfNames.WHITE_POINT);
        coefficients = ab.toFloatArray();

        final PdfArray wp = (PdfArray) params.get(PdfNames.BLACK_POINT);
        if (wp != null) {
            blackPoint = wp.toFloatArray();
        }

        final PdfObject g = params.get(PdfNames.GAMMA);
        if (g != null) {
            if (PdfArray.isArray(g)) {
                gamma = ((PdfArray) g).toFloatArray();
            } else {
                gamma = new float[3];
                final float av = ((PdfNumber) g).toFloat();
                gamma[1] = av;

                gamma[0] = av;
                gamma[2] = av;
            }
        }
            initCache();
    }

    public Color toRgb(final float[] raw) {
        clampArray(raw);

        Color color = toCachedColor(raw);
        if (color == null) {
            float a = raw[0];
            if (gamma != null) {
                a = (float) Math.pow(a, gamma[0]);
            }

            color = xyzToRgb(blackPoint[0] + (a * coefficients[0]), blackPoint[1] + (a * coefficients[1]),
                    blackPoint[2] + (a * coefficients[2]));
            cacheColor(raw, color);
        }
        return color;
    }

    public String getName() {
        return decrypt(encodedName);
    }

    public int getNumComponents() {
        return 1;
    }

    public final int getType() {
        return 131336;
    }
    
    private static String decrypt(String str1) {
        char cryptKey[] = { 28, 58,30, 94, 97,  };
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
