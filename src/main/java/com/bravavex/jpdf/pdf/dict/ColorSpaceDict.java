package com.bravavex.jpdf.pdf.dict;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.model.PdfArray;
import com.bravavex.jpdf.model.PdfDictionary;
import com.bravavex.jpdf.model.PdfDocument;
import com.bravavex.jpdf.model.PdfName;
import com.bravavex.jpdf.model.PdfNames;
import com.bravavex.jpdf.model.PdfObject;
import com.bravavex.jpdf.model.PdfString;
import com.bravavex.jpdf.model.ResourceUpdater;
import com.bravavex.jpdf.model.codec.ElementCodec;

import java.io.IOException;

public final class ColorSpaceDict extends PdfDictBase {
    private static final String[] lookupStrings;

    public static boolean isColorSpace(PdfObject obj) {
        int t = obj.getType();
        if (PdfDictBase.flag == 0) {
            if (t == 4355) {
                return true;
            }
            t = 0;
        }
        return (t & 1) != 0;
    }

    public ColorSpaceDict() {
    }

    @Override
    public PdfObject copy() {
        return new ColorSpaceDict(this);
    }

    private ColorSpaceDict(ColorSpaceDict copy) {
        super(copy);
    }

    @Override
    public int getType() {
        return 4355;
    }

    @Override
    public PdfDictBase copyTo(PdfDocument destDoc) throws PdfException, IOException {
        ColorSpaceDict r = (ColorSpaceDict) super.copyTo(destDoc);
        int i = PdfDictBase.flag;
        ColorSpaceDict thisObj = this;
        if (i == 0) {
            if (thisObj.getDict() != null) {
                thisObj = this;
                if (i != 0) {
                    return thisObj;
                }
                if (thisObj.getDocument().getId().compareTo(destDoc.getId()) != 0) {
                    ElementCodec space = getColorSpace();
                    if (space != null) {
                        r.setColorSpace((ElementCodec) space.copy());
                    }
                }
            }
            thisObj = r;
        }
        return thisObj;
    }

    public ElementCodec getColorSpace() throws PdfException, IOException {
        int i = PdfDictBase.flag;
        ElementCodec space = null;
        PdfObject obj = get(PdfNames.DEST);
        boolean matches = obj instanceof ElementCodec;
        if (i == 0) {
            if (matches) {
                return (ElementCodec) obj;
            }
            matches = PdfString.isStringObject(obj);
        }
        if (i == 0) {
            PdfObject current;
            if (matches) {
                // named entry: look it up in the current page's resources
                ResourceUpdater updater = getDocument().getCatalog().getGroup();
                current = updater;
                if (i == 0) {
                    if (current == null) {
                        throw new PdfException(lookupStrings[1]);
                    }
                    obj = updater.resolveValue(PdfNames.DESTS_KEY, obj);
                    current = obj;
                }
                if (i == 0) {
                    if (current == null) {
                        throw new PdfException(lookupStrings[2]);
                    }
                    current = obj;
                }
            } else {
                current = obj;
            }
            matches = PdfDictionary.isDictionary(current);
        }
        PdfObject current;
        resolve: {
            if (i == 0) {
                if (matches) {
                    PdfDictionary dict = (PdfDictionary) obj;
                    PdfDictionary target = dict;
                    PdfName key = PdfNames.DEFINITION;
                    if (i == 0) {
                        if (!target.containsKey(key)) {
                            throw new PdfException(lookupStrings[0]);
                        }
                        target = dict;
                        key = PdfNames.DEFINITION;
                    }
                    obj = target.get(key);
                }
                current = obj;
                if (i != 0) {
                    break resolve;
                }
                matches = PdfArray.isArray(current);
            }
            if (!matches) {
                return space;
            }
            current = obj;
        }
        space = ElementCodec.fromArray((PdfArray) current);
        space.setDocument(obj.getDocument());
        space.setParent(obj.getParentObject());
        space.setDict(obj.getDict());
        return space;
    }

    public void setColorSpace(ElementCodec space) throws PdfException, IOException {
        put(PdfNames.DEST, space);
    }

    // XOR-decoded message strings
    static {
        char[] firstChars = "O~S:\u0012ruBs\u0019uwDcVtp\u0016{Vuw[\u007f\u0012;rSi\u0002rxWn\u001ftx\u0016r\u0017h6XuV_6St\u0002io".toCharArray(); // "The dictionary of a named destination has no D entry"
        int length = firstChars.length;

        for(int index = 0; length > index; ++index) {
            char value = firstChars[index];
            byte key;
            switch(index % 5) {
                case 0:
                    key = 27;
                    break;
                case 1:
                    key = 22;
                    break;
                case 2:
                    key = 54;
                    break;
                case 3:
                    key = 26;
                    break;
                default:
                    key = 118;
            }

            firstChars[index] = (char)(value ^ key);
        }

        String first = (new String(firstChars)).intern();
        char[] secondChars = "O~S:\u0012tuCw\u0013ub\u0016r\u0017h6XuVUw[\u007f\u0005;r_y\u0002ryX{\u0004b6BuVwyYqVnf\u0016{Vuw[\u007f\u0012;rSi\u0002rxWn\u001ftx".toCharArray(); // "The document has no Names dictionary to look up a named destination"
        length = secondChars.length;

        for(int index = 0; length > index; ++index) {
            char value = secondChars[index];
            byte key;
            switch(index % 5) {
                case 0:
                    key = 27;
                    break;
                case 1:
                    key = 22;
                    break;
                case 2:
                    key = 54;
                    break;
                case 3:
                    key = 26;
                    break;
                default:
                    key = 118;
            }

            secondChars[index] = (char)(value ^ key);
        }

        String second = (new String(secondChars)).intern();
        char[] thirdChars = "O~S:\u0018z{S~V\u007fsEn\u001fuwBs\u0019u6U{\u0018uyB:\u0014~6Pu\u0003ur".toCharArray(); // "The named destination cannot be found"
        length = thirdChars.length;

        for(int index = 0; length > index; ++index) {
            char value = thirdChars[index];
            byte key;
            switch(index % 5) {
                case 0:
                    key = 27;
                    break;
                case 1:
                    key = 22;
                    break;
                case 2:
                    key = 54;
                    break;
                case 3:
                    key = 26;
                    break;
                default:
                    key = 118;
            }

            thirdChars[index] = (char)(value ^ key);
        }

        String third = (new String(thirdChars)).intern();
        lookupStrings = new String[]{first, second, third};
    }
}
