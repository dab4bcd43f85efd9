package com.bravavex.jpdf.colorspace;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.model.PdfArray;
import com.bravavex.jpdf.model.PdfDocument;
import com.bravavex.jpdf.model.PdfName;
import com.bravavex.jpdf.model.PdfObject;
import com.bravavex.jpdf.function.FunctionBase;

import java.awt.Color;
import java.io.IOException;

public final class SeparationColorSpace extends ColorSpace2
{
    private ColorSpace2 baseSpace;
    private PdfObject tintFunction;
    private FunctionBase tintTransform;
    private final static String strings = crypt("Iz`\r\u0013{ky\u0003\u000f"); // "Separation"

    // Reverses the XOR masking applied to the string literals.
    private static String crypt(final String text) {
        final char[] chars = text.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            final int key;
            switch (index % 5) {
                case 0:
                    key = 26;
                    break;
                case 1:
                    key = 31;
                    break;
                case 2:
                    key = 16;
                    break;
                case 3:
                    key = 108;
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
            if (type == 131332) {
                return true;
            }
            type = 0;
        }
        return (type & 0x1) != 0x0;
    }
    
    private SeparationColorSpace(final SeparationColorSpace o) {
        super(o);
        this.tintFunction = o.tintFunction;
        this.baseSpace = o.baseSpace;
        this.tintTransform = o.tintTransform;
    }
    
    public SeparationColorSpace(final PdfDocument pdfDocument, final PdfArray pdfArray) throws PdfException, IOException {
        this.tintFunction = pdfArray.get(1);
        this.baseSpace = ColorSpaceFactory.getInstance().resolve(pdfDocument, pdfArray.get(2));
        this.tintTransform = (FunctionBase)pdfArray.get(3);
    }
    
    public PdfObject copy() {
        return new SeparationColorSpace(this);
    }
    
    public Color toRgb(final float[] array) throws PdfException, IOException {
        return this.baseSpace.toRgb(this.tintTransform.evaluate(array));
    }
    
    public String getName() {
        return SeparationColorSpace.strings;
    }
    
    public int getNumComponents() {
        int count = PdfName.isName(this.tintFunction) ? 1 : 0;
        if (ColorSpace2.debugFlag == 0) {
            if (count != 0) {
                return 1;
            }
            count = ((PdfArray)this.tintFunction).size();
        }
        return count;
    }
    
    @Override
    public final int getType() {
        return 131332;
    }
}
