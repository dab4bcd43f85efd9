package com.bravavex.jpdf.colorspace;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.messages.ErrorMessage;
import com.bravavex.jpdf.model.PdfArray;
import com.bravavex.jpdf.model.PdfDocument;
import com.bravavex.jpdf.model.PdfNames;
import com.bravavex.jpdf.model.PdfNumber;
import com.bravavex.jpdf.model.PdfObject;
import com.bravavex.jpdf.model.PdfStream;

import java.awt.Color;
import java.awt.color.ColorSpace;
import java.awt.color.ICC_ColorSpace;
import java.awt.color.ICC_Profile;
import java.io.IOException;

public final class IccBasedColorSpace extends CalibratedSpace
{
    private ColorSpace colorSpace;
    private int numComponents;
    private ColorSpace2 alternateSpace;
    private final static String[] strings = {
        crypt("/MDm6\u0015kc"),  // "ICCBased"
        crypt("\u0013`tZ'\u0016au[2\u0002.iZ:\u0004ku\u000f8\u0000.d@;\u0009{u\u000f4\u0009cw@9\u0003`s\\mF"),  // "unsupported number of colour components: "
        crypt("/MD\u000f4\u0009bhZ%F}wN4\u0003"),  // "ICC colour space"
        crypt("\u0012fb\u000f\u001e%M'_%\u0009hnC2FmfA9\u0009z'M2F|bN3"),  // "the ICC profile cannot be read"
    };

    // Reverses the XOR masking applied to the string literals.
    private static String crypt(final String text) {
        final char[] chars = text.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            final int key;
            switch (index % 5) {
                case 0:
                    key = 102;
                    break;
                case 1:
                    key = 14;
                    break;
                case 2:
                    key = 7;
                    break;
                case 3:
                    key = 47;
                    break;
                default:
                    key = 87;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    public static boolean accepts(final PdfObject pdfObject) {
        int type = pdfObject.getType();
        if (ColorSpace2.debugFlag == 0) {
            if (type == 131338) {
                return true;
            }
            type = 0;
        }
        return (type & 0x1) != 0x0;
    }

    private IccBasedColorSpace(final IccBasedColorSpace o) {
        super(o);
    }

    IccBasedColorSpace(final PdfDocument pdfDocument, final PdfArray pdfArray) throws PdfException, IOException {
        final int flag = ColorSpace2.debugFlag;
        this.initCache();
        final PdfStream pdfStream = (PdfStream)pdfArray.get(1);
        this.numComponents = ((PdfNumber)pdfStream.get(PdfNames.NUM_COMPONENTS)).intValue();
        try {
            this.colorSpace = new ICC_ColorSpace(ICC_Profile.getInstance(pdfStream.getDecodedBytes()));
        }
        catch (IllegalArgumentException ex) {
            this.colorSpace = null;
            pdfDocument.addError(new ErrorMessage(IccBasedColorSpace.strings[2], IccBasedColorSpace.strings[3]));
            final PdfObject alternate = pdfStream.get(PdfNames.ALTERNATE);
            if (flag == 0) {
                if (alternate != null) {
                    this.alternateSpace = ColorSpaceFactory.getInstance().resolve(pdfDocument, alternate);
                    return;
                }
                // Without an alternate, pick the device space matching the component count
                switch (this.numComponents) {
                    case 1:
                        this.alternateSpace = ColorSpaceFactory.getInstance().resolveByName(pdfDocument, PdfNames.DEVICE_GRAY);
                        return;
                    case 3:
                        this.alternateSpace = ColorSpaceFactory.getInstance().resolveByName(pdfDocument, PdfNames.DEVICE_RGB);
                        return;
                    case 4:
                        this.alternateSpace = ColorSpaceFactory.getInstance().resolveByName(pdfDocument, PdfNames.DEVICE_CMYK);
                        return;
                    default:
                        break;
                }
            }
            else {
                this.alternateSpace = ColorSpaceFactory.getInstance().resolveByName(pdfDocument, PdfNames.DEVICE_GRAY);
                this.alternateSpace = ColorSpaceFactory.getInstance().resolveByName(pdfDocument, PdfNames.DEVICE_RGB);
                this.alternateSpace = ColorSpaceFactory.getInstance().resolveByName(pdfDocument, PdfNames.DEVICE_CMYK);
            }
            pdfDocument.addError(new ErrorMessage(IccBasedColorSpace.strings[2], IccBasedColorSpace.strings[1] + this.numComponents));
        }
    }
    
    public PdfObject copy() {
        return new IccBasedColorSpace(this);
    }
    
    public Color toRgb(final float[] array) throws PdfException, IOException {
        Color color = this.toCachedColor(array);
        if (ColorSpace2.debugFlag == 0 && color == null) {
            if (this.colorSpace != null) {
                color = new Color(this.colorSpace, array, 1.0f);
            }
            else {
                color = this.alternateSpace.toRgb(array);
            }
            this.cacheColor(array, color);
        }
        return color;
    }
    
    public ColorSpace getIccColorSpace() {
        return this.colorSpace;
    }
    
    public String getName() {
        return IccBasedColorSpace.strings[0];
    }
    
    public int getNumComponents() {
        return this.numComponents;
    }
    
    public PdfArray getDefaultDecode() throws PdfException, IOException {
        PdfArray pdfArray = (PdfArray)this.get(PdfNames.RANGE);
        if (ColorSpace2.debugFlag == 0 && pdfArray == null) {
            pdfArray = new PdfArray();
            int i = this.numComponents;
            // One [0 1] pair per component
            while (--i >= 0) {
                pdfArray.add(new PdfNumber(0));
                pdfArray.add(new PdfNumber(1));
            }
        }
        return pdfArray;
    }
    
    @Override
    public final int getType() {
        return 131338;
    }
}
