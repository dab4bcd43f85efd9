package com.bravavex.jpdf.annotation2;

import com.bravavex.jpdf.FieldNotFoundException;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.core.FieldList;
import com.bravavex.jpdf.model.IndirectReference;
import com.bravavex.jpdf.model.PdfArray;
import com.bravavex.jpdf.model.PdfNames;
import com.bravavex.jpdf.model.PdfNumber;
import com.bravavex.jpdf.model.PdfObject;
import com.bravavex.jpdf.model.AbstractPdfObject;
import com.bravavex.jpdf.model.PdfString;
import com.bravavex.jpdf.page.PdfPage;
import com.bravavex.jpdf.parser.Constants;

import java.io.IOException;

public final class AnnotationArrays extends PageNode {
    private static final String[] errorMessages = {
        decode("\u0006\u001fi\u0016g+[/\u0012w4K/\u001dggXf\u0009g)\u001fn\u000c\"&\u001f}\u001ad\"Mj\u0011a\"\u001f`\r\"&\u001fi\u0016g+[/\u0011c*Z"), // "A field must be given as a reference or a field name"
        decode("\u0013Wj\rggV|_l(\u001fi\u0016g+[/\u0011c*Zk_"), // "There is no field named "
        decode("\u0006\u001fi\u0016g+[/\u0010dgKg\u001a\"&\\{\u0016m)\u001fb\nq3\u001fm\u001a\"&\u001f}\u001ad\"Mj\u0011a\"\u001f`\r\"&\u001fi\u0016g+[/\u0011c*Z") // "A field of the action must be a reference or a field name"
    };

    // XOR with a rolling five-value key
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 71;
                    break;
                case 1:
                    key = 63;
                    break;
                case 2:
                    key = 15;
                    break;
                case 3:
                    key = 127;
                    break;
                default:
                    key = 2;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public static boolean isAllowedType(PdfObject object) {
        int type = object.getType();
        return ((((strictMode || type == 2315) ? type : 0) & 0x1) != 0);
    }

    public AnnotationArrays() {
        // empty
    }

    private AnnotationArrays(AnnotationArrays that) {
        super(that);
    }

    public PdfObject copy() {
        return new AnnotationArrays(this);
    }

    public String[] getStringValues() throws PdfException, IOException {
        PdfPage[] result = getAnnotationArray();
        if (strictMode || result != null) {
            if (strictMode || result.length > 0) {
                String[] retVal = new String[result.length];
                for (int i = 0;
                    strictMode | (i < result.length); i++) {
                    retVal[i] = result[i].getQualifiedName();
                }
                return (retVal);
            }
        }
        return (null);
    }

    public PdfPage[] getAnnotationArray() throws PdfException, IOException {
        PdfPage[] retVal = null;
        if (strictMode || containsKey(PdfNames.FIELDS)) {
            PdfArray array = (PdfArray) get(PdfNames.FIELDS);
            if (strictMode || array.size() != 0) {
                retVal = new PdfPage[array.size()];
                for (int i = array.size() - 1;
                    strictMode | (i >= 0); i--) {
                    if (IndirectReference.isOfType(array.getItems().
                            get(i))) {
                        retVal[i] = (PdfPage) array.get(i,
                            Constants.FORM_FIELD);
                    } else {
                        // names are looked up through the document
                        if (PdfString.isStringObject(array.getItems().
                                get(i))) {
                            retVal[i] = new FieldList(getDocument()).
                                                findField(((PdfString)
                                    array.get(i)).toString());
                        } else {
                            throw (new PdfException(AnnotationArrays.
                                    errorMessages[2]));
                        }
                        if (retVal[i] == null) {
                            throw (new PdfException((new StringBuffer(
                                        AnnotationArrays.errorMessages[1])).
                                    append(((PdfString)
                                        array.get(i)).toString()).toString()));
                        }
                    }
                }
            }
        }
        return (retVal);
    }

    public int getType() {
        return (2315);
    }

    public void initialize() throws PdfException, IOException {
        super.initialize();
        setContents(PdfNames.RESET_FORM);
    }

    public boolean isFlagSet() throws IOException, PdfException {
        boolean result = strictMode || containsKey(PdfNames.FLAGS);
        if (strictMode || result) {
            PdfNumber value = (PdfNumber) get(PdfNames.FLAGS);
            result = ((value.longValue() & 0x1) == 0x1);
        } else {
            result = false;
        }
        return (result);
    }

    public void setFlagBit(boolean isSet) throws IOException, PdfException {
        long flags = 0;
        if (strictMode || containsKey(PdfNames.FLAGS)) {
            PdfNumber number = (PdfNumber) get(PdfNames.FLAGS);
            flags = number.longValue();
        }
        if (isSet) {
            flags |= 0x1;
        } else {
            flags &= (~0x1);
        }
        put(PdfNames.FLAGS,
                              new PdfNumber(flags));
        if (AbstractPdfObject.counter != 0) {
            strictMode = (!strictMode);
        }
    }

    public void setAnnotationArray(PdfArray value) throws
        FieldNotFoundException, PdfException, IOException {
        for (int i = 0; value != null && i < value.size(); i++) {
            PdfObject o = value.getItems().get(i);
            if (PdfString.isStringObject(o)) {
                if (new FieldList(getDocument()).findField(o.toString()) == null) {
                    throw (new PdfException((new StringBuffer(
                                AnnotationArrays.errorMessages[1])).append(
                            o.toString()).toString()));
                }
            }
            if (PdfString.isStringObject(o) || IndirectReference.isOfType(o)) {
                continue;
            } else {
                throw (new PdfException(AnnotationArrays.errorMessages[0]));
            }
        }
        put(PdfNames.FIELDS, value);
    }

    public void setAnnotations(IndirectReference[] annotations) throws
        PdfException, IOException {
        PdfArray tmp = null;
        if (strictMode || annotations != null) {
            tmp = new PdfArray(annotations.length);
            for (int i = 0; (strictMode | i < annotations.length); i++) {
                tmp.add(annotations[i]);
            }
        }
        setAnnotationArray(tmp);
    }

    public void setAnnotationNames(String[] annotations) throws
        PdfException, IOException {
        PdfArray tmp = null;
        if (strictMode || annotations != null) {
            tmp = new PdfArray(annotations.length);
            for (int i = 0; (strictMode | i < annotations.length); i++) {
                tmp.add(new PdfString(annotations[i]));
            }
        }
        setAnnotationArray(tmp);
    }
}
