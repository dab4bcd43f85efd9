package com.bravavex.jpdf.colorspace;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.model.IndirectReference;
import com.bravavex.jpdf.model.PdfArray;
import com.bravavex.jpdf.model.PdfDocument;
import com.bravavex.jpdf.model.PdfName;
import com.bravavex.jpdf.model.PdfNames;
import com.bravavex.jpdf.model.PdfObject;
import com.bravavex.jpdf.messages.ErrorMessage;

import java.io.IOException;

public final class ColorSpaceFactory {
    private PatternSpace patternCache = null;
    private GrayColorSpace deviceGrayCache = null;
    private SeparationSpace separationCache = null;

    private ColorSpaceFactory() {
    }

    private static final ColorSpaceFactory INSTANCE = new ColorSpaceFactory();

    public static ColorSpaceFactory getInstance() {
        return INSTANCE;
    }

    public ColorSpace2 resolve(final PdfDocument doc, PdfObject colorSpace)
            throws PdfException, IOException {
        if (colorSpace == null) {
            return getDeviceGraySpace();
        }

        if (IndirectReference.isOfType(colorSpace)) {
            colorSpace = doc.resolve((IndirectReference) colorSpace);
        }

        if (PdfName.isName(colorSpace)) {
            return resolveByName(doc, (PdfName) colorSpace);
        }

        if (PdfArray.isArray(colorSpace)) {
            final PdfArray array = (PdfArray) colorSpace;
            final PdfName type = (PdfName) array.get(0);
            if (type.sameHash(PdfNames.DEVICE_RGB)) {
                return getSeparationSpace(doc);

            } else if (type.sameHash(PdfNames.GRAY)) {
                return getDeviceGraySpace();

            } else if (type.sameHash(PdfNames.DEVICE_CMYK)) {
                return getPatternSpace(doc);

            } else if (type.sameHash(PdfNames.CAL_CMYK)) {
                return getPatternSpace(doc);

            } else if (type.sameHash(PdfNames.CAL_GRAY)) {
                return new CalGraySpace(doc, array);

            } else if (type.sameHash(PdfNames.CAL_RGB)) {
                return new CalRgbSpace(doc, array);

            } else if (type.sameHash(PdfNames.SEPARATION)) {
                return new SeparationColorSpace(doc, array);

            } else if (type.sameHash(PdfNames.INDEXED)) {
                return new IndexedColorSpace(doc, array);

            } else if (type.sameHash(PdfNames.LAB)) {
                return new LabColorSpace(array);

            } else if (type.sameHash(PdfNames.PATTERN)) {
                return new PatternColorSpace(array.size() > 1 ? resolve(doc, array.get(1)) : null);

            } else if (type.sameHash(PdfNames.MULTI_SEPARATION)) {
                return new SeparationColorSpace2(doc, array);

            } else if (type.sameHash(PdfNames.ICC_BASED)) {
                return new IccBasedColorSpace(doc, array);
            }
        }

        // unrecognised color space: report it and fall back to the gray space
        doc.addWarning(new ErrorMessage(decrypt(encoded[0]),
                decrypt(encoded[1]) + colorSpace + decrypt(encoded[2])));
        return getDeviceGraySpace();
    }

    public ColorSpace2 resolveByName(final PdfDocument doc, final PdfName colorSpace) {
        if (colorSpace == null) {
            return getDeviceGraySpace();
        }

        if (colorSpace.sameHash(PdfNames.DEVICE_CMYK)) {
            return getPatternSpace(doc);

        } else if (colorSpace.sameHash(PdfNames.DEVICE_RGB)) {
            return getSeparationSpace(doc);

        } else if (colorSpace.sameHash(PdfNames.PATTERN)) {
            return new PatternColorSpace();

        } else if (colorSpace.sameHash(PdfNames.GRAY)) {
            return getDeviceGraySpace();
        }

        doc.addWarning(new ErrorMessage(decrypt(encoded[0]),
                decrypt(encoded[1]) + colorSpace + decrypt(encoded[2])));
        return getDeviceGraySpace();
    }

    private ColorSpace2 getPatternSpace(final PdfDocument doc) {
        if (this.patternCache == null) {
            this.patternCache = new PatternSpace(doc);
        }
        return this.patternCache;
    }

    private ColorSpace2 getDeviceGraySpace() {
        if (this.deviceGrayCache == null) {
            this.deviceGrayCache = new GrayColorSpace();
        }
        return this.deviceGrayCache;
    }

    private ColorSpace2 getSeparationSpace(final PdfDocument doc) {
        if (this.separationCache == null) {
            this.separationCache = new SeparationSpace(doc);
        }
        return this.separationCache;
    }

    private final static String encoded [] = {
        "M\u001aB\u001a7|U]\u0005#m\u0010", // "Colour space"
        "{\u001bE\u001b-y\u001b\u000e\u0016-b\u001a[\u0007b}\u0005O\u0016'.".intern(), // "unknown colour space "
        "\"Uj\u00104g\u0016K20o\u000c\u000e\u001c1.\u0000]\u0010&.\u001c@\u00066k\u0014J".intern() // ", DeviceGray is used instead"
    };

    private static String decrypt(String str1) {
        char cryptKey[] = { 14, 117, 46, 117, 66 };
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
