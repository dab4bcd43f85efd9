package com.bravavex.jpdf.model;

import com.bravavex.jpdf.PdfException;

import java.io.IOException;

public final class FileSpec extends PdfDictionary {
    public final static String subtypeAlternate, subtypeDefault;
    private final static String errorMessage;

    static {
        char[] chars1 = "\u001amNR2>`Y\u0013)'jER0;v_R?+%D\u00028 %D\u0000}>wB\u001c)".toCharArray(); // "The operation must be open or print"
        for (int index = 0; index < chars1.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 78;
                    break;
                case 1:
                    key = 5;
                    break;
                case 2:
                    key = 43;
                    break;
                case 3:
                    key = 114;
                    break;
                default:
                    key = 93;
                    break;
            }
            chars1[index] = (char) (chars1[index] ^ key);
        }
        errorMessage = new String(chars1).intern();

        char[] chars2 = ">wB\u001c)".toCharArray(); // "print"
        for (int index = 0; index < chars2.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 78;
                    break;
                case 1:
                    key = 5;
                    break;
                case 2:
                    key = 43;
                    break;
                case 3:
                    key = 114;
                    break;
                default:
                    key = 93;
                    break;
            }
            chars2[index] = (char) (chars2[index] ^ key);
        }
        subtypeAlternate = new String(chars2).intern();

        char[] chars3 = "!uN\u001c".toCharArray(); // "open"
        for (int index = 0; index < chars3.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 78;
                    break;
                case 1:
                    key = 5;
                    break;
                case 2:
                    key = 43;
                    break;
                case 3:
                    key = 114;
                    break;
                default:
                    key = 93;
                    break;
            }
            chars3[index] = (char) (chars3[index] ^ key);
        }
        subtypeDefault = new String(chars3).intern();
    }

    public static boolean isOfType(PdfObject object) {
        int type = object.getType();
        if (!PdfReferencedObject.enabled) {
            if (type == 274) {
                return true;
            }
            type = 0;
        }
        return (type & 1) != 0;
    }

    public FileSpec() {
    }

    private FileSpec(FileSpec other) {
        super(other);
    }

    public PdfObject copy() {
        return new FileSpec(this);
    }

    public PdfString getDescription()
            throws IOException, PdfException {
        return (PdfString) get(PdfNames.DESC);
    }

    public PdfString getTarget()
            throws IOException, PdfException {
        return (PdfString) get(PdfNames.F);
    }

    public PdfString getUri()
            throws IOException, PdfException {
        return (PdfString) get(PdfNames.P);
    }

    public PdfString getSubtype()
            throws IOException, PdfException {
        if (!PdfReferencedObject.enabled && !containsKey(PdfNames.O)) {
            return new PdfString(subtypeDefault);
        }
        return (PdfString) get(PdfNames.O);
    }

    public int getType() {
        return 274;
    }

    public void setDescription(PdfString description)
            throws PdfException, IOException {
        put(PdfNames.DESC, description);
    }

    public void setTarget(PdfString target)
            throws PdfException, IOException {
        put(PdfNames.F, target);
    }

    public void setUri(PdfString uri)
            throws PdfException, IOException {
        put(PdfNames.P, uri);
    }

    public void setSubtype(PdfString subtype)
            throws PdfException, IOException {
        if (!PdfReferencedObject.enabled
                && (subtype.toString().equals(subtypeAlternate) || subtype.toString().equals(subtypeDefault))) {
            put(PdfNames.O, subtype);
            return;
        }

        throw new PdfException(errorMessage);
    }
}
