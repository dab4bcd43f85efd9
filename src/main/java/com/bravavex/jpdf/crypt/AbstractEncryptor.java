/*
 * Decrypts or encrypts the strings and streams inside a PDF object tree, using one key per object
 * that the KeyDerivation computes from the object's dict. decrypt and encrypt act only on
 * dictionaries and string objects. Objects for which needsEncryption returns true are handed back
 * or left as they are, and any other object must have a dict or an exception is thrown.
 * decryptObject builds new containers (a copied dictionary, a new array) and returns them, while
 * encryptObject changes containers in place after giving each string its own bytes. Subclasses
 * supply the four cipher primitives, initialize, and the version, revision, key length and
 * permission getters.
 */
package com.bravavex.jpdf.crypt;

import com.bravavex.jpdf.DocumentOpenException;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.util.ObjectMap;
import com.bravavex.jpdf.model.ByteString;
import com.bravavex.jpdf.model.IndirectReference;
import com.bravavex.jpdf.model.Page;
import com.bravavex.jpdf.model.PdfArray;
import com.bravavex.jpdf.model.PdfDictionary;
import com.bravavex.jpdf.model.PdfDocument;
import com.bravavex.jpdf.model.PdfName;
import com.bravavex.jpdf.model.PdfNames;
import com.bravavex.jpdf.model.PdfObject;
import com.bravavex.jpdf.model.PdfStream;
import com.bravavex.jpdf.model.PdfString;
import com.bravavex.jpdf.model.PdfStringObject;
import com.bravavex.jpdf.digest.PdfFontEntry;
import com.bravavex.jpdf.xref.ParseContext;
import com.bravavex.jpdf.security.PageLayout;
import com.bravavex.util.ObjectList;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

abstract class AbstractEncryptor implements ObjectEncryptor {

    /**
     * Not assigned in this class; subclasses report these through the abstract getters.
     */
    protected int version;
    protected int revision;
    protected int keyLength;

    /**
     * Derives the per-object key from the object's dict; it is null after the one-argument
     * constructor, so a subclass must set it before decrypt or encrypt reach computeKey.
     */
    protected KeyDerivation keyCalculator;

    protected PdfDocument cipher;

    /**
     * Read by needsEncryption: when false, string-type objects are skipped by both decrypt and
     * encrypt.
     */
    protected boolean encryptMetadata;

    /**
     * Leaves every field at its default for subclasses that fill them in themselves.
     */
    protected AbstractEncryptor()
    {
    }

    public AbstractEncryptor(EncryptionDictionary aDict)
            throws PdfException, IOException
    {
        this(aDict, null);
    }

    public AbstractEncryptor(EncryptionDictionary aDict,
                             KeyDerivation aKeyCalculator)
            throws PdfException, IOException
    {
        cipher = aDict.getDocument();
        keyCalculator = aKeyCalculator;

        encryptMetadata = aDict.isEncryptMetadata();
    }

    /**
     * Message of the PdfException thrown by decrypt and encrypt when an object has no dict; it is
     * built once in the static block below.
     */
    private static final String strings;

    static
    {
        char[] chars = "zi\001V\"Lk\001\0259\016i\005\005m@nD\004(Hd\026\023#Md^V$ZrD\035(W!\007\027#@n\020V/K!\007\031 ^t\020\023)".toCharArray(); // "The object has no reference: its key cannot be computed"

        // Each char is XORed with one of five fixed masks, picked by its index mod 5, so index 0
        // uses 46, index 6 uses 1 and index 12 uses 100.
        for (int i = 0; i < chars.length; i++) {
            int mask;

            switch (i % 5) {
                case 0:
                    mask = 46;
                    break;
                case 1:
                    mask = 1;
                    break;
                case 2:
                    mask = 100;
                    break;
                case 3:
                    mask = 118;
                    break;
                default:
                    mask = 77;
                    break;
            }

            chars[i] = (char)(chars[i] ^ mask);
        }

        strings = new String(chars).intern();
    }

    /**
     * Applied to dictionaries that PdfStream.isEncrypted accepts; the returned object replaces the
     * dictionary being decrypted.
     */
    public abstract PdfStream decryptString(byte[] key, PdfStream anObj)
            throws PdfException, IOException;

    public abstract void encryptString(byte[] key, PdfStream anObj)
            throws PdfException, IOException;

    /**
     * Applied to string objects; decryptObject uses the returned string in place of the input.
     */
    public abstract PdfString decryptStream(byte[] key, PdfString anObj)
            throws PdfException, IOException;

    public abstract void encryptStream(byte[] key, PdfString anObj)
            throws PdfException, IOException;

    public PdfObject decrypt(PdfObject anObj)
            throws PdfException, IOException
    {
        // Anything that is neither a dictionary nor a string object comes back unchanged.
        if (! PdfDictionary.isDictionary(anObj))
        {
            if (! PdfString.isStringObject(anObj))
                return anObj;
        }

        // A true result means the object is returned untouched, with no key computed.
        boolean crypted = needsEncryption(anObj);

        if (crypted) {
            return anObj;
        }

        if (anObj.getDict() == null)
            throw new PdfException(strings);

        byte[] key = keyCalculator.computeKey(anObj.getDict());

        // The result can be a new object (a copy of a dictionary, a new array or string), so
        // callers must keep the return value rather than the argument.
        anObj = decryptObject(anObj, key);

        return anObj;
    }

    private PdfObject decryptObject(PdfObject anObj, byte[] key)
            throws PdfException, IOException
    {
        // References are not followed, so the walk never crosses into other indirect objects.
        if (IndirectReference.isOfType(anObj))
            return anObj;

        if (PdfString.isStringObject(anObj)) {
            anObj = decryptStream(key, (PdfString)anObj);

            return anObj;
        }

        if (PdfDictionary.isDictionary(anObj)) {
            // Work on a copy so the entries of the caller's dictionary are not replaced.
            PdfDictionary dict = (PdfDictionary)anObj.copy();

            Iterator i;

            // Font entries skip the stream step: every entry except contentsKey is decrypted
            // recursively and the copy is returned at once.
            if (PdfFontEntry.isFontEntry(dict)) {
                Map.Entry entry;
                PdfName name;

                // entries under the skipped name keep their values
                for (i = dict.entryIterator(); i.hasNext();) {
                    entry = (Map.Entry)i.next();
                    name = (PdfName)entry.getKey();

                    if (PdfNames.contentsKey.sameHash(name))
                        continue;

                    entry.setValue(
                            decryptObject((PdfObject)entry.getValue(), key));
                }

                return dict;
            }

            // The stream body is decrypted first; the returned dictionary replaces the copy before
            // its entries are walked.
            if (PdfStream.isEncrypted(dict)) {
                dict = decryptString(key, (PdfStream)dict);
            }

            for (i = dict.entryIterator(); i.hasNext();) {
                Map.Entry entry = (Map.Entry)i.next();

                entry.setValue(decryptObject((PdfObject)entry.getValue(), key));
            }

            return dict;
        }

        if (PdfArray.isArray(anObj))
        {
            PdfArray arr = (PdfArray)anObj;
            // The new array keeps the original's document and dict, so later key derivation still
            // has the dict it needs.
            PdfArray narr = new PdfArray();

            for (int i = 0; i < arr.size(); i++) {
                narr.getItems().add(decryptObject(arr.getItems().get(i), key));
            }

            narr.setDocument(arr.getDocument());
            narr.setDict(arr.getDict());

            return narr;
        }

        return anObj;
    }

    /**
     * Same filtering as decrypt, but the object is changed in place and nothing is returned.
     */
    public void encrypt(PdfObject anObj)
            throws PdfException, IOException
    {
        if (! PdfDictionary.isDictionary(anObj))
        {
            if (! PdfString.isStringObject(anObj))
                return;
        }

        boolean crypted = needsEncryption(anObj);

        if (crypted) {
            return;
        }

        if (anObj.getDict() == null)
            throw new PdfException(strings);

        byte[] key = keyCalculator.computeKey(anObj.getDict());

        encryptObject(anObj, key);
    }

    private void encryptObject(PdfObject anObj, byte[] key)
            throws PdfException, IOException
    {
        PdfDictionary dict;

        if (IndirectReference.isOfType(anObj))
            return;

        if (PdfString.isStringObject(anObj)) {
            encryptStream(key, (PdfString)anObj);
            return;
        }

        if (PdfDictionary.isDictionary(anObj)) {
            dict = (PdfDictionary)anObj;

            if (PdfFontEntry.isFontEntry(dict)) {
                Iterator i;

                // entries under the skipped name keep their values
                for (i = dict.entryIterator(); i.hasNext();)
                {
                    Map.Entry entry = (Map.Entry)i.next();
                    PdfName key2 = (PdfName)entry.getKey();

                    if (PdfNames.contentsKey.sameHash(key2))
                        continue;

                    // Each string is detached before encryption, so encrypting it in place cannot
                    // change a string that another object still holds.
                    anObj = detach((PdfObject)entry.getValue());
                    entry.setValue(anObj);
                    encryptObject(anObj, key);
                }

                return;
            }

            // The stream body is encrypted in place before its entries.
            if (PdfStream.isEncrypted(dict)) {
                encryptString(key, (PdfStream)dict);
            }

            ObjectMap map = dict.getMap();

            for (Iterator i = map.keySet().iterator(); i.hasNext();)
            {
                PdfName name = (PdfName)i.next();
                PdfObject value = detach((PdfObject)map.get(name));
                map.put(name, value);
                encryptObject(value, key);
            }

            return;
        }

        if (! PdfArray.isArray(anObj))
            return;

        ObjectList items = ((PdfArray)anObj).getItems();

        // Walks from the last index down, so size 3 visits indices 2, 1, 0.
        int i = items.size();

        while (--i >= 0) {
            anObj = detach(items.get(i));
            items.set(i, anObj);

            encryptObject(anObj, key);
        }
    }

    /**
     * A string of its own for a string that the copy of an object shares with the object: encrypting
     * it in place must not change the object itself.
     */
    private static PdfObject detach(PdfObject value)
    {
        // Non-strings and strings without bytes are returned as they are.
        if (! PdfString.isStringObject(value) || ((PdfString)value).getBytes() == null)
            return value;

        PdfString str = (PdfString)value;
        byte[] bytes = str.getBytes().clone();

        // Hex strings become a ByteString so they keep their hex form.
        return str.isHex() ? new ByteString(bytes) : new PdfString(bytes);
    }

    public abstract void initialize(PageLayout aLayout, EncryptionDictionary aDict)
            throws PdfException, DocumentOpenException, IOException;

    public final boolean needsEncryption(PdfObject anObject)
    {
        // String-type objects are skipped only when metadata is not to be encrypted; any other
        // object is skipped if it is a ParseContext, an encryption candidate or a page.
        if(PdfStringObject.isStringType(anObject))
            return !encryptMetadata;

        return (anObject instanceof ParseContext || EncryptionDictionary.isEncryptionCandidate(anObject) || Page.isPageType(anObject));
    }

    public abstract int getRevision();

    public abstract int getVersion();

    public abstract int getKeyLength();

    public abstract SecurityOptions getPermissions()
            throws PdfException, IOException;

}
