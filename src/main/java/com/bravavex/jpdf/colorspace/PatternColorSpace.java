package com.bravavex.jpdf.colorspace;

import com.bravavex.jpdf.model.PdfNames;
import com.bravavex.jpdf.model.PdfObject;

import java.awt.Color;

public final class PatternColorSpace extends ColorSpace2
{
    private final static String strings = crypt("\u001a\u0005\u0003|Q8\n"); // "Pattern"

    // Reverses the XOR masking applied to the string literals.
    private static String crypt(final String text) {
        final char[] chars = text.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            final int key;
            switch (index % 5) {
                case 0:
                    key = 74;
                    break;
                case 1:
                    key = 100;
                    break;
                case 2:
                    key = 119;
                    break;
                case 3:
                    key = 8;
                    break;
                default:
                    key = 52;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }
    
    public static boolean accepts(final PdfObject pdfObject) {
        int type = pdfObject.getType();
        if (ColorSpace2.debugFlag == 0) {
            if (type == 131334) {
                return true;
            }
            type = 0;
        }
        return (type & 0x1) != 0x0;
    }
    
    /** the space of the colour that paints an uncoloured tiling pattern, or null */
    private ColorSpace2 baseSpace;

    public PatternColorSpace() {
    }

    public PatternColorSpace(final ColorSpace2 baseSpace) {
        this.baseSpace = baseSpace;
    }

    private PatternColorSpace(final PatternColorSpace patternColorSpace) {
        super(patternColorSpace);
        this.baseSpace = patternColorSpace.baseSpace;
    }

    public ColorSpace2 getBaseSpace() {
        return this.baseSpace;
    }
    
    public PdfObject copy() {
        return new PatternColorSpace(this);
    }
    
    public Color toRgb(final float[] array) {
        return PdfNames.DEFAULT_COLOR;
    }
    
    public String getName() {
        return PatternColorSpace.strings;
    }
    
    public int getNumComponents() {
        return 0;
    }
    
    @Override
    public final int getType() {
        return 131334;
    }
}
