/*
 * A page-node dictionary whose ITEMS entry lists what it applies to: one string field name, or an
 * array mixing indirect references and field names, plus an optional H boolean flag. setItems
 * checks each element before storing it, setName replaces ITEMS with a single name, and getItems
 * resolves names through the owning document's field list. Type code 2312 links isOfType to
 * getType. The static initializer builds the setItems error message when the class loads.
 */
package com.bravavex.jpdf.annotation2;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.core.FieldList;
import com.bravavex.jpdf.model.IndirectReference;
import com.bravavex.jpdf.model.PdfArray;
import com.bravavex.jpdf.model.PdfBoolean;
import com.bravavex.jpdf.model.PdfNames;
import com.bravavex.jpdf.model.PdfObject;
import com.bravavex.jpdf.model.PdfString;
import com.bravavex.jpdf.page.Annotation;
import com.bravavex.jpdf.parser.Constants;

import java.io.IOException;

public final class ImageArray extends PageNode {
    /**
     * In strict mode only the lowest bit of the type code is tested; otherwise the code must equal
     * 2312, the value getType returns.
     */
    public static boolean isOfType(PdfObject pdfobject) {
        int j = pdfobject.getType();
        if (strictMode) {
            return (j & 1) != 0;
        }

        return j == 2312;
    }

    public ImageArray() {
    }

    private ImageArray(ImageArray n) {
        super(n);
    }

    public PdfObject copy() {
        return new ImageArray(this);
    }

    /**
     * Returns null when ITEMS is absent or is neither a string nor an array. The array is filled
     * from the last index down. Indirect references resolve as annotations, and any other element
     * is looked up as a field name.
     */
    public Annotation[] getItems() throws PdfException, IOException {
        Annotation aannotation[] = null;
        PdfObject pdfobject = get(PdfNames.ITEMS);

        if (pdfobject == null)
            return null;
        if (PdfString.isStringObject(pdfobject)) {
            aannotation = new Annotation[1];
            aannotation[0] = new FieldList(getDocument()).findField(pdfobject.toString());
        } else if (PdfArray.isArray(pdfobject)) {
            PdfArray pdfarray = (PdfArray) pdfobject;

            aannotation = new Annotation[pdfarray.size()];

            for (int i = aannotation.length - 1; i >= 0; i--) {
                PdfObject pdfobject2 = pdfarray.getItems().get(i);
                if (IndirectReference.isOfType(pdfobject2)) {
                    aannotation[i] = (Annotation) pdfarray.get(i, Constants.ANNOTATION);
                } else {
                    // A new FieldList is built for each name. An element that is not a PdfString
                    // fails the cast with a ClassCastException.
                    aannotation[i] = new FieldList(getDocument()).findField(((PdfString) pdfarray.get(i)).toString());
                }
            }
        }
        return aannotation;
    }

    public int getType() {
        return 2312;
    }

    public void initialize() throws PdfException, IOException {
        super.initialize();
        setContents(PdfNames.IMAGE_ARRAY_TYPE);
    }

    // Without an entry the flag counts as set.
    public boolean isFlagSet() throws PdfException, IOException {
        boolean flag = containsKey(PdfNames.H);
        // In strict mode the result is only whether H exists; otherwise an existing H is read as a
        // PdfBoolean.
        if (!strictMode) flag = flag ? ((PdfBoolean) get(PdfNames.H)).booleanValue() : true;
        return flag;
    }

    public void setItems(PdfObject pdfobject[]) throws PdfException, IOException {
        if (pdfobject != null) {
            // The array is stored under ITEMS before it is filled, so a failure at index i leaves
            // elements 0 to i-1 in place. For example, [reference, string, number] throws with
            // index 2 appended and keeps two entries.
            PdfArray pdfarray = new PdfArray(pdfobject.length);
            put(PdfNames.ITEMS, pdfarray);
            int i = 0;

            for (; i < pdfobject.length; i++) {
                PdfObject pdfobject1 = pdfobject[i];
                if (Annotation.isCalibrated(pdfobject1) ||
                        (PdfString.isStringObject(pdfobject1) || IndirectReference.isOfType(pdfobject1))) {
                    pdfarray.add(pdfobject1);
                } else {
                    throw new PdfException(message + i);
                }
            }

        } else {
            // A null argument stores null under ITEMS rather than leaving the old value.
            put(PdfNames.ITEMS, (PdfObject) null);
        }
    }

    public void setName(String s) throws PdfException, IOException {
        put(PdfNames.ITEMS, new PdfString(s));
    }

    public void setHide(boolean flag) throws PdfException, IOException {
        put(PdfNames.H, new PdfBoolean(flag));
    }

    private static final String message;

    // Decodes the error message.
    static {
        // Built once at class load; setItems appends the failing index to it.
        char[] data = "ML97sfGz,1xM90xhG95d\u007fV9:t,CwxpbLv,pxKv6=,C9*tjGk=\u007foG97c,C9>xiN}x\u007fmO|c1eL}=i,".toCharArray(); // "An object to hide must be an annotation, a reference or a field name; index "
        int i = 0;

        for (int length = data.length; i < (length = length); i++) {
            switch (i % 5) {
                case 0:
                    data[i] ^= 12;
                    break;
                case 1:
                    data[i] ^= 34;
                    break;
                case 2:
                    data[i] ^= 25;
                    break;
                case 3:
                    data[i] ^= 88;
                    break;
                case 4:
                    data[i] ^= 17;
                    break;
                default:
                    // This should never happen
                    break;
            }
        }
        message = new String(data).intern();
    }
}
