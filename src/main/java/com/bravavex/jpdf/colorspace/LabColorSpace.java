/*
 * Converts CIE L*a*b* colour values to java.awt.Color. The constructor reads WhitePoint, an
 * optional BlackPoint and an optional Range from the dictionary at element 1 of the colour space
 * array. toRgb clamps the three components, turns them into XYZ scaled by the white point and
 * shifted by the black point, and passes that to xyzToRgb. Results are stored in the inherited
 * colour cache, keyed by the clamped component array. accepts matches objects whose type code
 * equals the one getType returns.
 */
package com.bravavex.jpdf.colorspace;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.model.AbstractPdfObject;
import com.bravavex.jpdf.model.PdfArray;
import com.bravavex.jpdf.model.PdfDictionary;
import com.bravavex.jpdf.model.PdfNames;
import com.bravavex.jpdf.model.PdfObject;

import java.awt.Color;
import java.io.IOException;

public final class LabColorSpace extends CalibratedSpace
{
    /**
     * These are the standard Lab constants: offset is 4/29, threshold is 6/29 (0.2069), and slope
     * is 3·(6/29)², about 0.1284.
     */
    private static final float labSlope = 0.12841855f;
    private static final float labOffset = 0.13793103f;
    private static final float labThreshold = 0.20689656f;
    private float[] blackPoint;
    /**
     * Range holds the a* minimum and maximum, then the b* minimum and maximum, so it needs four
     * entries.
     */
    private float[] range;
    private float[] whitePoint;
    private final static String strings = crypt("<\u0019]"); // "Lab"

    // Reverses the XOR masking applied to the string literals.
    private static String crypt(final String text) {
        final char[] chars = text.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            final int key;
            switch (index % 5) {
                case 0:
                    key = 112;
                    break;
                case 1:
                    key = 120;
                    break;
                case 2:
                    key = 63;
                    break;
                case 3:
                    key = 62;
                    break;
                default:
                    key = 82;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }
    
    public static boolean accepts(final PdfObject pdfObject) {
        int type = pdfObject.getType();
        if (ColorSpace2.debugFlag == 0) {
            if (type == 131339) {
                return true;
            }
            type = 0;
        }
        return (type & 0x1) != 0x0;
    }
    
    private LabColorSpace(final LabColorSpace o) {
        super(o);
        this.blackPoint = new float[] { 0.0f, 0.0f, 0.0f };
        this.range = new float[] { -100.0f, 100.0f, -100.0f, 100.0f };
    }
    
    /**
     * WhitePoint is read with no null check, so it must be present. BlackPoint defaults to zeros
     * and Range defaults to [-100 100 -100 100].
     */
    LabColorSpace(final PdfArray pdfArray) throws IOException, PdfException {
        final int flag = ColorSpace2.debugFlag;
        this.blackPoint = new float[] { 0.0f, 0.0f, 0.0f };
        this.range = new float[] { -100.0f, 100.0f, -100.0f, 100.0f };
        final PdfDictionary pdfDictionary = (PdfDictionary)pdfArray.get(1);
        this.whitePoint = ((PdfArray)pdfDictionary.get(PdfNames.WHITE_POINT)).toFloatArray();
        PdfArray entry = (PdfArray)pdfDictionary.get(PdfNames.BLACK_POINT);
        if (flag == 0) {
            if (entry != null) {
                this.blackPoint = entry.toFloatArray();
            }
            entry = (PdfArray)pdfDictionary.get(PdfNames.RANGE);
        }
        if (entry != null) {
            this.range = entry.toFloatArray();
        }
        // The cache is set up here, after the fields toRgb reads are in place.
        this.initCache();
        if (AbstractPdfObject.counter != 0) {
            ColorSpace2.debugFlag = flag + 1;
        }
    }
    
    public PdfObject copy() {
        return new LabColorSpace(this);
    }
    
    // Inverse of the CIE Lab companding function
    private float applyLabFunction(final float n) {
        if (ColorSpace2.debugFlag != 0) {
            return n * labThreshold;
        }
        // For example, L*=100 gives n=1, which is above 6/29, so the result is 1 and the X, Y and
        // Z factors equal the white point. L*=0 gives n=4/29, and 0.1284·(4/29−4/29) = 0, which is
        // the black point.
        if (n >= labThreshold) {
            return n * n * n;
        }
        return labSlope * (n - labOffset);
    }
    
    /**
     * The caller's array is changed in place: each component is clamped and written back.
     */
    public Color toRgb(final float[] array) {
        final int flag = ColorSpace2.debugFlag;
        float n = array[0];
        if (flag == 0) {
            if (n < 0.0f) {
                n = 0.0f;
                array[0] = 0.0f;
            }
            // L* is always clamped to 0 to 100, whatever the Range says.
            if (n > 100.0f) {
                n = 100.0f;
                array[0] = 100.0f;
            }
        }
        else if (!(n <= 0.0f)) {
            n = 100.0f;
            array[0] = 100.0f;
        }
        float n2 = array[1];
        if (flag == 0) {
            if (n2 < this.range[0]) {
                n2 = this.range[0];
                array[1] = n2;
            }
            else if (n2 > this.range[1]) {
                n2 = this.range[1];
                array[1] = n2;
            }
        }
        else if (!(n2 <= this.range[0])) {
            n2 = this.range[1];
            array[1] = n2;
        }
        float n3 = array[2];
        if (flag == 0) {
            if (n3 < this.range[2]) {
                n3 = this.range[2];
                array[2] = n3;
            }
            else if (n3 > this.range[3]) {
                n3 = this.range[3];
                array[2] = n3;
            }
        }
        else if (!(n3 <= this.range[2])) {
            n3 = this.range[3];
            array[2] = n3;
        }
        // The lookup runs after clamping, so inputs outside the range share a cache entry with
        // their clamped values.
        Color color = this.toCachedColor(array);
        if (flag == 0 && color == null) {
            final float n4 = (n + 16.0f) / 116.0f;
            color = xyzToRgb(this.blackPoint[0] + this.whitePoint[0] * this.applyLabFunction(n4 + n2 / 500.0f), this.blackPoint[1] + this.whitePoint[1] * this.applyLabFunction(n4), this.blackPoint[2] + this.whitePoint[2] * this.applyLabFunction(n4 - n3 / 200.0f));
            this.cacheColor(array, color);
        }
        return color;
    }
    
    public String getName() {
        return LabColorSpace.strings;
    }
    
    public int getNumComponents() {
        return 3;
    }
    
    /**
     * This returns the internal array itself, so any change to it changes the clamping in later
     * toRgb calls.
     */
    public float[] getRange() {
        return this.range;
    }
    
    @Override
    public final int getType() {
        return 131339;
    }
}
