package com.bravavex.jpdf.annotation2;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.model.PdfArray;
import com.bravavex.jpdf.model.PdfBoolean;
import com.bravavex.jpdf.model.PdfDictionary;
import com.bravavex.jpdf.model.PdfNames;
import com.bravavex.jpdf.model.PdfObject;
import com.bravavex.jpdf.model.PdfString;
import com.bravavex.jpdf.model.ResourceUpdater;
import com.bravavex.jpdf.model.UriAction;
import com.bravavex.jpdf.model.codec.ElementCodec;
import com.bravavex.jpdf.parser.Constants;

import java.io.IOException;
import java.net.URL;

public final class ImageObject extends PageNode {
    public static boolean isOfType(PdfObject pdfobject) {
        int j = pdfobject.getType();
        if (strictMode) {
            return (j & 1) != 0;
        }
        return j == 2306;
    }

    public ImageObject() {
    }

    private ImageObject(ImageObject n) {
        super(n);
    }

    public PdfObject copy() {
        return new ImageObject(this);
    }

    public ElementCodec getImage() throws PdfException, IOException {
        PdfObject pdfobject = get(PdfNames.D);
        if (PdfString.isStringObject(pdfobject)) {
            pdfobject = resolveReference((PdfString) pdfobject);

            if (pdfobject == null) {
                throw new PdfException(strings[0]);
            }
        }

        if (!PdfArray.isArray(pdfobject)) {
            throw new PdfException(strings[1]);
        } else {
            return ElementCodec.fromArray((PdfArray) pdfobject);
        }
    }

    public UriAction getFileSpec() throws PdfException, IOException {
        if (containsKey(PdfNames.FILE_SPEC)) {
            return (UriAction) get(PdfNames.FILE_SPEC, Constants.URI_ACTION);
        } else {
            return null;
        }
    }

    public int getType() {
        return 2306;
    }

    public void initialize() throws PdfException, IOException {
        super.initialize();
        setContents(PdfNames.IMAGE_OBJECT_TYPE);
    }

    public boolean isFlagSet() throws PdfException, IOException {
        if (containsKey(PdfNames.NEW_WINDOW)) {
            return PdfBoolean.isBoolean(get(PdfNames.NEW_WINDOW)) && ((PdfBoolean) get(PdfNames.NEW_WINDOW)).booleanValue();
        } else {
            return false;
        }
    }

    // Looks the name up among the document's named entries and returns the array it stands for.
    private PdfArray resolveReference(PdfString pdfstring) throws PdfException, IOException {
        PdfObject pdfobject = null;
        ResourceUpdater resourceupdater = getDocument().getCatalog().getGroup();

        if (resourceupdater == null) {
            throw new PdfException(strings[6]);
        }

        pdfobject = resourceupdater.resolveValue(PdfNames.DESTS_KEY, pdfstring);

        if (pdfobject == null) {
            throw new PdfException(strings[3] + pdfstring.toString() + strings[5]);
        }

        if (PdfDictionary.isDictionary(pdfobject)) {
            PdfDictionary dictionary = (PdfDictionary) pdfobject;
            if (!dictionary.containsKey(PdfNames.D)) {
                throw new PdfException(strings[4]);
            }
            pdfobject = dictionary.get(PdfNames.D);
        }

        if (!PdfArray.isArray(pdfobject)) {
            throw new PdfException(strings[2]);
        }
        return (PdfArray) pdfobject;
    }

    public void setImage(ElementCodec image) throws PdfException, IOException {
        put(PdfNames.D, image);
    }

    public void setNewWindow(boolean flag) throws PdfException, IOException {
        put(PdfNames.NEW_WINDOW, new PdfBoolean(flag));
    }

    public void setFileSpec(UriAction fileSpec) throws PdfException, IOException {
        put(PdfNames.FILE_SPEC, fileSpec);
    }

    public void setUrl(String url) throws PdfException, IOException {
        UriAction action = new UriAction();
        action.setUrl(new URL(url));
        setFileSpec(action);
    }

    private static final String[] strings;

    // Decodes the message strings.
    static {
        String[] astring = new String[7];
        char[] data = ">=-J+\u000b8-\u000ee\u000e0;\u001e,\u00044<\u0003*\u0004u?\u000b6J;'\u001ee\u000c:=\u0004!".toCharArray(); // "The named destination was not found"
        int i = 0;

        for (int length = data.length; i < (length = length); i++) {
            switch (i % 5) {
                case 0:
                    data[i] ^= 106;
                    break;
                case 1:
                    data[i] ^= 85;
                    break;
                case 2:
                    data[i] ^= 72;
                    break;
                case 3:
                    data[i] ^= 106;
                    break;
                case 4:
                    data[i] ^= 69;
                    break;
                default:
                    // This should never happen
                    break;
            }
        }
        astring[0] = new String(data).intern();

        data = ">=-J!\u000f&<\u0003+\u000b!!\u0005+J<;J+\u0005!h\u000b+J4:\u0018$\u0013".toCharArray(); // "The destination is not an array"
        i = 0;

        for (int length = data.length; i < (length = length); i++) {
            switch (i % 5) {
                case 0:
                    data[i] ^= 106;
                    break;
                case 1:
                    data[i] ^= 85;
                    break;
                case 2:
                    data[i] ^= 72;
                    break;
                case 3:
                    data[i] ^= 106;
                    break;
                case 4:
                    data[i] ^= 69;
                    break;
                default:
                    // This should never happen
                    break;
            }
        }
        astring[1] = new String(data).intern();

        data = ">=-J+\u000b8-\u000ee\u000e0;\u001e,\u00044<\u0003*\u0004u!\u0019e\u0004:<J$\u0004u)\u00187\u000b,".toCharArray(); // "The named destination is not an array"
        i = 0;

        for (int length = data.length; i < (length = length); i++) {
            switch (i % 5) {
                case 0:
                    data[i] ^= 106;
                    break;
                case 1:
                    data[i] ^= 85;
                    break;
                case 2:
                    data[i] ^= 72;
                    break;
                case 3:
                    data[i] ^= 106;
                    break;
                case 4:
                    data[i] ^= 69;
                    break;
                default:
                    // This should never happen
                    break;
            }
        }
        astring[2] = new String(data).intern();

        data = ">=-J+\u000b8-\u000ee\u000e0;\u001e,\u00044<\u0003*\u0004uj".toCharArray(); // "The named destination \""
        i = 0;

        for (int length = data.length; i < (length = length); i++) {
            switch (i % 5) {
                case 0:
                    data[i] ^= 106;
                    break;
                case 1:
                    data[i] ^= 85;
                    break;
                case 2:
                    data[i] ^= 72;
                    break;
                case 3:
                    data[i] ^= 106;
                    break;
                case 4:
                    data[i] ^= 69;
                    break;
                default:
                    // This should never happen
                    break;
            }
        }
        astring[3] = new String(data).intern();

        data = ">=-J+\u000b8-\u000ee\u000e0;\u001e,\u00044<\u0003*\u0004u \u000b6J;'Jj.u-\u00041\u0018,".toCharArray(); // "The named destination has no /D entry"
        i = 0;

        for (int length = data.length; i < (length = length); i++) {
            switch (i % 5) {
                case 0:
                    data[i] ^= 106;
                    break;
                case 1:
                    data[i] ^= 85;
                    break;
                case 2:
                    data[i] ^= 72;
                    break;
                case 3:
                    data[i] ^= 106;
                    break;
                case 4:
                    data[i] ^= 69;
                    break;
                default:
                    // This should never happen
                    break;
            }
        }
        astring[4] = new String(data).intern();

        data = "Hu,\u0005 \u0019u&\u00051J00\u00036\u001e".toCharArray(); // "\" does not exist"
        i = 0;

        for (int length = data.length; i < (length = length); i++) {
            switch (i % 5) {
                case 0:
                    data[i] ^= 106;
                    break;
                case 1:
                    data[i] ^= 85;
                    break;
                case 2:
                    data[i] ^= 72;
                    break;
                case 3:
                    data[i] ^= 106;
                    break;
                case 4:
                    data[i] ^= 69;
                    break;
                default:
                    // This should never happen
                    break;
            }
        }
        astring[5] = new String(data).intern();

        data = ">=-J!\u00056=\u0007 \u0004!h\u0002$\u0019u&\u0005e\u00044%\u000f!J1-\u00191\u0003;)\u001e,\u0005;;".toCharArray(); // "The document has no named destinations"
        i = 0;

        for (int length = data.length; i < (length = length); i++) {
            switch (i % 5) {
                case 0:
                    data[i] ^= 106;
                    break;
                case 1:
                    data[i] ^= 85;
                    break;
                case 2:
                    data[i] ^= 72;
                    break;
                case 3:
                    data[i] ^= 106;
                    break;
                case 4:
                    data[i] ^= 69;
                    break;
                default:
                    // This should never happen
                    break;
            }
        }
        astring[6] = new String(data).intern();

        strings = astring;
    }
}
