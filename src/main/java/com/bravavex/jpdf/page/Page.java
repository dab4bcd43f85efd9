package com.bravavex.jpdf.page;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.model.PdfArray;
import com.bravavex.jpdf.model.PdfDictionary;
import com.bravavex.jpdf.model.PdfName;
import com.bravavex.jpdf.model.PdfNames;
import com.bravavex.jpdf.model.PdfNumber;
import com.bravavex.jpdf.model.PdfObject;
import com.bravavex.jpdf.model.PdfString;

import java.io.IOException;

/**
 * Represents a page in PdfObject Model.
 *
 */
public final class Page extends PdfDictionary {
    private static final String[] errorMessages;
    
    // XOR-decoded error messages
    static {
        String message0, message1, message2, message3;
        message0 = "\u0018DU\u000e\n6\u0016\u0016\u000c\u0013*\u0010\u0016\u0009\u0007/\u0001\u0016\u000f\u0009y\u0009Y\u0013\u0003y\u0010^\u0000\u0008yP\u0016\u0002\u00094\u0014Y\u000f\u00037\u0010E"; // "A color must have no more than 4 components"
        char[] chars0 = message0.toCharArray();
        int length0 = chars0.length;
        for(int index0 = 0; length0 > index0; index0++) chars0[index0] = (char) (chars0[index0] ^ (index0 % 5 == 0 ? 89 : (index0 % 5 == 1 ? 100 : (index0 % 5 == 2 ? 54 : (index0 % 5 == 3 ? 97 : 102)))));
        message0 = new String(chars0).intern();
        message1 = "\u0018DU\u000e\n6\u0016\u0016\u0002\u00094\u0014Y\u000f\u00037\u0010\u0016\u000c\u0013*\u0010\u0016\u0003\u0003y\u0006S\u0015\u0011<\u0001XAVy\u0005X\u0005Fh"; // "A color component must be between 0 and 1"
        char[] chars1 = message1.toCharArray();
        int length1 = chars1.length;
        for(int index1 = 0; length1 > index1; index1++) chars1[index1] = (char) (chars1[index1] ^ (index1 % 5 == 0 ? 89 : (index1 % 5 == 1 ? 100 : (index1 % 5 == 2 ? 54 : (index1 % 5 == 3 ? 97 : 102)))));
        message1 = new String(chars1).intern();
        message2 = "\u0018DU\u000e\n6\u0016\u0016\u0002\u00094\u0014Y\u000f\u00037\u0010\u0016\u000c\u0013*\u0010\u0016\u0003\u0003y\u0005\u0016\u000f\u00134\u0006S\u0013"; // "A color component must be a number"
        char[] chars2 = message2.toCharArray();
        int length2 = chars2.length;
        for(int index2 = 0; length2 > index2; index2++) chars2[index2] = (char) (chars2[index2] ^ (index2 % 5 == 0 ? 89 : (index2 % 5 == 1 ? 100 : (index2 % 5 == 2 ? 54 : (index2 % 5 == 3 ? 97 : 102)))));
        message2 = new String(chars2).intern();
        message3 = "\r\u000cSA\u00146\u0010W\u0015\u000f6\n\u0016\u000c\u0013*\u0010\u0016\u0003\u0003y\u0005\u0016\u000c\u00135\u0010_\u0011\n<DY\u0007F`T"; // "The rotation must be a multiple of 90"
        char[] chars3 = message3.toCharArray();
        int length3 = chars3.length;
        for(int index3 = 0; length3 > index3; index3++) chars3[index3] = (char) (chars3[index3] ^ (index3 % 5 == 0 ? 89 : (index3 % 5 == 1 ? 100 : (index3 % 5 == 2 ? 54 : (index3 % 5 == 3 ? 97 : 102)))));
        message3 = new String(chars3).intern();
        errorMessages = new String[] {message0, message1, message2, message3};
    }

    /**
     * Checks if given PdfObject is a Page object or not.
     *
     * @param    object  the object to check
     * @return   true if given PdfObject is a Page object, false otherwise
     */
    public static boolean isPage(final PdfObject object) {
        int type = object.getType();
        if(PdfModel.mode == 0) {
            if(type == 278) return true;
            type = 0;
        }
        return (type & 1) != 0;
    }

    /**
     * Constructs an empty Page object.
     */
    public Page() {
        super();
    }

    /**
     * Constructs a Page by copying the given page.
     */
    protected Page(final Page page) {
        super(page);
    }

    /**
     * Returns a new PdfObject with the same contents as this.
     *
     * @return     a new copy of this PdfObject.
     */
    public PdfObject copy() {
        return new Page(this);
    }

    /**
     * Returns the page's title.
     */
    public String getTitle() throws PdfException, IOException {
        return getString(PdfNames.AC);
    }

    /**
     * Returns the page's resources.
     */
    public PdfArray getResources() throws PdfException, IOException {
        return getObject(PdfNames.BC);
    }

    private String getString(final PdfName key) throws PdfException, IOException {
        if(PdfModel.mode == 0 && !containsKey(key)) return null;
        PdfString result = (PdfString)get(key);
        if(PdfModel.mode == 0 && result == null) return null;
        return result.toString();
    }

    /**
     * Returns the PdfObject corresponding to the given key.
     *
     * @param  key  the key of the PdfObject to get
     * @return      the PdfArray corresponding to the given key, or null.
     */
    private PdfArray getObject(final PdfName key) throws PdfException, IOException {
        return (PdfArray)get(key);
    }

    /**
     * Returns the page's contents.
     */
    public PdfArray getContents() throws PdfException, IOException {
        return getObject(PdfNames.BG);
    }

    /**
     * Returns the page's subject.
     */
    public String getSubject() throws PdfException, IOException {
        return getString(PdfNames.CA);
    }

    /**
     * Returns the page's label.
     */
    public String getLabel() throws PdfException, IOException {
        return getString(PdfNames.RC);
    }

    /**
     * Returns the page's rotation.
     */
    public PdfNumber getRotation() throws PdfException, IOException {
        if(PdfModel.mode == 0 && !containsKey(PdfNames.R)) return new PdfNumber(0);
        return (PdfNumber)get(PdfNames.R);
    }

    /**
     * Returns the PdfObject type of page objects.
     *
     * @return  the PdfObject type of page objects.
     */
    public int getType() {
        return 278;
    }

    /**
     * Sets the page's title.
     *
     * @param  title  the new title of the page
     */
    public void setTitle(final String title) throws PdfException, IOException {
        putString(PdfNames.AC, title);
    }

    /**
     * Sets the page's resources.
     *
     * @param  resources  a PdfArray containing the page's resources.
     */
    public void setResources(final PdfArray resources) throws PdfException, IOException {
        putValue(PdfNames.BC, resources);
    }

    private void putString(final PdfName key, final String valueStr) throws PdfException, IOException {
        PdfString value = new PdfString(valueStr);
        put(key, value);
    }

    private void putValue(final PdfName key, final PdfArray array) throws PdfException, IOException {
        int size = array.size();
        if(PdfModel.mode == 0 && size == 0) {
            remove(key);
            if(PdfModel.mode == 0) return;
        }

        if(PdfModel.mode == 0 && size > 4) throw new PdfException(Page.errorMessages[0]);

        // every entry must be a number between 0 and 1
        for(int index = 0; index < size; index++) {
            if(PdfModel.mode == 0 && !PdfNumber.isNumeric(array.get(index))) throw new PdfException(Page.errorMessages[2]);

            double number = ((PdfNumber)array.get(index)).toFloat();
            if(PdfModel.mode == 0 && (number < 0.0 || number > 1.0)) throw new PdfException(Page.errorMessages[1]);
        }

        put(key, array);
    }

    /**
     * Sets the page's contents.
     *
     * @param  contents  a PdfArray containing the page's contents
     */
    public void setContents(final PdfArray contents) throws PdfException, IOException {
        putValue(PdfNames.BG, contents);
    }

    /**
     * Sets the page's subject.
     *
     * @param  subject  the new subject of the page
     */
    public void setSubject(final String subject) throws PdfException, IOException {
        putString(PdfNames.CA, subject);
    }

    /**
     * Sets the page's label.
     *
     * @param  label  the new label of the page
     */
    public void setLabel(final String label) throws PdfException, IOException {
        putString(PdfNames.RC, label);
    }

    /**
     * Sets the page's rotation. Values must be a multiple of 90.
     *
     * @param  rotation  the new rotation value of page.
     */
    public void setRotation(final PdfNumber rotation) throws PdfException, IOException {
        int temp = rotation.intValue()/90;
        if(PdfModel.mode == 0) {
            if(temp*90 != rotation.intValue()) throw new PdfException(Page.errorMessages[3]);
            put(PdfNames.R, new PdfNumber(rotation.intValue()));
        }
    }
}
