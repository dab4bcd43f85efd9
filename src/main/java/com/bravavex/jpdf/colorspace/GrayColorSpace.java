package com.bravavex.jpdf.colorspace;

import com.bravavex.jpdf.model.PdfObject;

import java.awt.Color;

public final class GrayColorSpace extends ColorSpace2
{
    private final static String strings = crypt("ia_v\u0002HC[~\u0018"); // "DeviceGray"

    // Reverses the XOR masking applied to the string literals.
    private static String crypt(final String text) {
        final char[] chars = text.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            final int key;
            switch (index % 5) {
                case 0:
                    key = 45;
                    break;
                case 1:
                    key = 4;
                    break;
                case 2:
                    key = 41;
                    break;
                case 3:
                    key = 31;
                    break;
                default:
                    key = 97;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }
    
    public static boolean accepts(final PdfObject pdfObject) {
        int type = pdfObject.getType();
        if (ColorSpace2.debugFlag == 0) {
            if (type == 131329) {
                return true;
            }
            type = 0;
        }
        return (type & 0x1) != 0x0;
    }
    
    GrayColorSpace() {
    }
    
    private GrayColorSpace(final GrayColorSpace grayColorSpace) {
        super(grayColorSpace);
    }
    
    public PdfObject copy() {
        return new GrayColorSpace(this);
    }
    
    public Color toRgb(final float[] array) {
        final int byte2 = ColorSpace2.toByte(array[0]);
        return new Color((byte2 << 16) + (byte2 << 8) + byte2);
    }
    
    public String getName() {
        return GrayColorSpace.strings;
    }
    
    public int getNumComponents() {
        return 1;
    }
    
    @Override
    public final int getType() {
        return 131329;
    }
}
