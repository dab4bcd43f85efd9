/*
 * Gives typed access to the entries of a PDF encryption dictionary, built on the get and put of
 * PdfDictionary. Getters supply defaults where entries are absent: key length 40, version 0, and
 * metadata encrypted. They reject malformed entries with PdfException: a missing revision entry
 * throws, and so does a key hash that is not 32 bytes. The stream and string crypt filter getters
 * return AES or RC4 names as stored and resolve any other name through findCryptFilter and the
 * crypt filter dictionary. The static flag bypassChecks, also read by the other crypt classes,
 * switches these getters to other paths, and isEncryptionCandidate recognises the type code that
 * getType returns.
 */
package com.bravavex.jpdf.crypt;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.model.PdfArray;
import com.bravavex.jpdf.model.PdfBoolean;
import com.bravavex.jpdf.model.PdfDictionary;
import com.bravavex.jpdf.model.PdfName;
import com.bravavex.jpdf.model.PdfNames;
import com.bravavex.jpdf.model.PdfNumber;
import com.bravavex.jpdf.model.PdfObject;
import com.bravavex.jpdf.model.PdfString;

import java.io.IOException;

/**
 * An instance of EncryptionDictionary is a PDF object whose keys and values
 * are given in the PDF specification.
 */
public final class EncryptionDictionary extends
        com.bravavex.jpdf.model.PdfDictionary {

    // Methods

    public PdfObject copy() {
        // Copies through the private copy constructor, so the copy stays an EncryptionDictionary
        // rather than a plain dictionary.
        return new EncryptionDictionary(this);
    }

    public PdfDictionary getCryptFilter() throws PdfException, IOException {
        return (PdfDictionary)get(PdfNames.CRYPT_FILTER);
    }

    public PdfName getOwnerKey() throws PdfException, IOException {
        return (PdfName)get(PdfNames.EMBEDDED_FILE_FILTER);
    }

    /**
     * Resolves a crypt filter name to its method. A null or default name gives DEFAULT_FILTER
     * directly. Any other name must have an entry in the crypt filter dictionary, or the second
     * message plus the name is thrown. An entry without a method name also yields DEFAULT_FILTER.
     */
    public PdfName findCryptFilter(PdfName cryptFilter)
            throws PdfException, IOException {
        if (bypassChecks) {
            return cryptFilter;
        }
        if (cryptFilter != null&&!PdfNames.DEFAULT_FILTER.sameHash(cryptFilter)) {
            PdfDictionary pdfdictionary = (PdfDictionary)getCryptFilter().get(cryptFilter);
            if (pdfdictionary == null) {
                throw new PdfException(new StringBuffer(encodedStrings[1]).append(cryptFilter).toString());
            }
            PdfName pdfname = (PdfName)pdfdictionary.get(
                    PdfNames.CRYPT_FILTER_METHOD);
            if (pdfname != null) {
                return pdfname;
            }
        }
        return PdfNames.DEFAULT_FILTER;
    }

    /**
     * A missing length entry defaults to 40.
     */
    public int getKeyLength() throws PdfException, IOException {
        PdfNumber pdfnumber = (PdfNumber)get(PdfNames.KEY_LENGTH);
        if (!bypassChecks && pdfnumber == null) {
            return 40;
        }
        else {
            return pdfnumber.intValue();
        }
    }

    /**
     * Reads the string stored under the canonical form of the given name. An absent entry gives
     * null, and a stored value must be exactly 32 bytes or the first message is thrown.
     */
    public byte[] getKeyHash(PdfName x)
            throws PdfException, java.io.IOException {
        PdfString u = (PdfString)get(PdfName.canonicalize(x));
        if (!bypassChecks && u == null) {
            return null;
        }
        byte[] au = u.getBytes();
        if (!bypassChecks && au.length != 32) {
            throw new PdfException(encodedStrings[0]);
        }
        else {
            return au;
        }
    }

    /**
     * Only an exception from get or from the cast yields the fallback -4. When get returns null
     * for an absent entry, null is returned.
     */
    public PdfNumber getPermissions() {
        try {
            return (PdfNumber)get(PdfNames.PERMISSIONS);
        }
        catch (Exception e) {
            return new PdfNumber(-4);
        }
    }

    public PdfArray getCertificates() throws PdfException, IOException {
        return (PdfArray)get(PdfNames.Recipients);
    }

    /**
     * Unlike the other getters there is no default: without a revision entry the third message is
     * thrown.
     */
    public int getRevision() throws PdfException, IOException {
        PdfObject pdfobject = get(PdfNames.REVISION);
        if (pdfobject != null || bypassChecks) {
            return ((PdfNumber)pdfobject).intValue();
        }
        throw new PdfException(
                encodedStrings[2]);
    }

    /**
     * AES and RC4 names are returned unchanged, and any other value, null included, goes through
     * findCryptFilter. So an absent entry gives DEFAULT_FILTER, and a named filter gives the
     * method stored in its crypt filter entry. CryptHandlerFactory compares the result against RC4
     * and AES for version 4.
     */
    public PdfName getStreamCryptFilter() throws PdfException, IOException {
        PdfName pdfname = (PdfName)get(PdfNames.STREAM_CRYPT_FILTER);
        if (bypassChecks) {
            return PdfNames.AES;
        }
        if (!PdfNames.AES.sameHash(pdfname) &&
                !PdfNames.RC4.sameHash(pdfname)) {
            pdfname = findCryptFilter(pdfname);
        }
        return pdfname;
    }

    /**
     * Resolved the same way as the stream crypt filter.
     */
    public PdfName getStringCryptFilter() throws PdfException, IOException {
        PdfName pdfname = (PdfName)get(PdfNames.STRING_CRYPT_FILTER);
        if (bypassChecks) {
            return PdfNames.AES;
        }
        if (!PdfNames.AES.sameHash(pdfname) &&
                !PdfNames.RC4.sameHash(pdfname)) {
            pdfname = findCryptFilter(pdfname);
        }
        return pdfname;
    }

    public PdfName getEmbeddedFileFilter() throws PdfException, IOException {
        return (PdfName)get(PdfNames.EMBEDDED_FILE_FILTER);
    }

    // type code of an encryption dictionary
    public final int getType() {
        // This constant is the value isEncryptionCandidate tests for.
        return 264;
    }

    /**
     * An absent version gives 0, which no case of CryptHandlerFactory.createHandler accepts.
     */
    public int getVersion() throws PdfException, IOException {
        PdfNumber pdfnumber = (PdfNumber)get(
                PdfNames.VERSION);
        if (!bypassChecks && pdfnumber == null) {
            return 0;
        }
        else {
            return pdfnumber.intValue();
        }
    }

    public boolean isEncryptMetadata() throws PdfException, IOException {
        int i = getVersion();
        if (bypassChecks) {
            return (i & 1) != 0;
        }
        // Versions below 4 always encrypt metadata. From 4 on the boolean entry decides, and true
        // is assumed when it is missing.
        if (i < 4) {
            return true;
        }
        else {
            PdfBoolean pdfboolean = (PdfBoolean)get(
                    PdfNames.ENCRYPT_METADATA);
            return pdfboolean != null ? pdfboolean.booleanValue() : true;
        }
    }

    public void setCryptFilter(PdfDictionary da)
            throws PdfException, IOException {
        put(PdfNames.CRYPT_FILTER, da);
    }

    public void setEncryptMetadata(boolean flag)
            throws PdfException, IOException {
        put(PdfNames.ENCRYPT_METADATA, new PdfBoolean(flag));
    }

    public void setOwnerKey(PdfName pdfname)
            throws PdfException, IOException {
        put(PdfNames.EMBEDDED_FILE_FILTER, pdfname);
    }

    public void setKeyLength(int i) throws PdfException, IOException {
        put(PdfNames.KEY_LENGTH, new PdfNumber(i));
    }

    public void setPermissions(PdfNumber pdfnumber)
            throws PdfException, IOException {
        put(PdfNames.PERMISSIONS, pdfnumber);
    }

    public void setCertificates(PdfArray pdfarray)
            throws PdfException, IOException {
        put(PdfNames.Recipients, pdfarray);
    }

    public void setRevision(int i) throws PdfException, IOException {
        put(PdfNames.REVISION, new PdfNumber(i));
    }

    public void setStreamCryptFilter(PdfName pdfname)
            throws PdfException, IOException {
        put(PdfNames.STREAM_CRYPT_FILTER, pdfname);
    }

    public void setStringCryptFilter(PdfName pdfname)
            throws PdfException, IOException {
        put(PdfNames.STRING_CRYPT_FILTER, pdfname);
    }

    public void setEmbeddedFileFilter(PdfName pdfname)
            throws PdfException, IOException {
        put(PdfNames.EMBEDDED_FILE_FILTER, pdfname);
    }

    public void setVersion(int i) throws PdfException, IOException {
        put(PdfNames.VERSION, new PdfNumber(i));
    }

    // Static code

    public static final boolean isEncryptionCandidate(PdfObject ref) {
        // With checks on, only an object of type 264 is a candidate. Every other type is reset to
        // 0, so the final test returns false.
        int type = ref.getType();
        if (!bypassChecks) {
            if (type == 264) {
                return true;
            }
            type = 0;
        }
        return (type & 1) != 0;
    }

    // Class variables

    private static final String[] encodedStrings;

    static {
        // The three messages are rebuilt by XOR-ing each char with one of five constants picked by
        // its index modulo 5, then interned. getKeyHash uses index 0, findCryptFilter index 1 and
        // getRevision index 2.
        String[] strings = new String[3];
        String string = "kW19ip\0375w\"\037\020\0019#QK&p#L\0379l5K\0376|f\014\015t{?KZ'9*PQ3"; // "The /O and /U entries must be 32 bytes long"
        char [] chars=string.toCharArray();
        int i1=chars.length;
        for (int i2=0;i2<i1;++i2){
            int i3=0;
            switch (i2%5){
                case 0:
                    i3=63;
                    break;
                case 1:
                    i3=63;
                    break;
                case 2:
                    i3=84;
                    break;
                case 3:
                    i3=25;
                    break;
                default:
                    i3=70;
                    break;
            }
            chars[i2]=(char)(chars[i2]^i3);
        }
        String string1=(new String(chars)).intern();
        strings[0] = string1;
        string = "jQ?w)HQtz4FO 9 VS |4\005\037"; // "Unknown crypt filter: "
        chars=string.toCharArray();
        i1=chars.length;
        for (int i2=0;i2<i1;++i2){
            int i3=0;
            switch (i2%5){
                case 0:
                    i3=63;
                    break;
                case 1:
                    i3=63;
                    break;
                case 2:
                    i3=84;
                    break;
                case 3:
                    i3=25;
                    break;
                default:
                    i3=70;
                    break;
            }
            chars[i2]=(char)(chars[i2]^i3);
        }
        string1=(new String(chars)).intern();
        strings[1] = string1;
        string = "kW19#Q\\&`6KV;wf[V7m/PQ5k?\037W5jfQPt6\024\037Z:m4F"; // "The encryption dictionary has no /R entry"
        chars=string.toCharArray();
        i1=chars.length;
        for (int i2=0;i2<i1;++i2){
            int i3=0;
            switch (i2%5){
                case 0:
                    i3=63;
                    break;
                case 1:
                    i3=63;
                    break;
                case 2:
                    i3=84;
                    break;
                case 3:
                    i3=25;
                    break;
                default:
                    i3=70;
                    break;
            }
            chars[i2]=(char)(chars[i2]^i3);
        }
        string1=(new String(chars)).intern();
        strings[2] = string1;
        encodedStrings = strings;
    }

    // Constructors
    private EncryptionDictionary(EncryptionDictionary encryptiondictionary) {
        // Private, so within this class it is reached only through copy.
        super(encryptiondictionary);
    }
    public EncryptionDictionary() {
    }

    // when set, the validation and fallback paths are skipped
    public static boolean bypassChecks = false;
}
