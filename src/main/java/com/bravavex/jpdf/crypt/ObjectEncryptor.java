/*
 * Contract for a per-document encryption handler: it is set up with a page layout and an
 * encryption dictionary, then asked per object whether to skip it and to decrypt or encrypt it,
 * and it reports its revision, version, key length and permissions.
 */
package com.bravavex.jpdf.crypt;

import com.bravavex.jpdf.DocumentOpenException;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.model.PdfObject;
import com.bravavex.jpdf.security.PageLayout;

import java.io.IOException;

public interface ObjectEncryptor {

    public void initialize(PageLayout aLayout, EncryptionDictionary aDict)
            throws PdfException, DocumentOpenException, IOException;

    public boolean needsEncryption(PdfObject anObject)
            throws PdfException, IOException;

    public PdfObject decrypt(PdfObject anObject)
            throws PdfException, IOException;

    public void encrypt(PdfObject anObject)
            throws PdfException, IOException;

    public int getRevision();

    public int getVersion();

    public int getKeyLength();

    public SecurityOptions getPermissions()
            throws PdfException, IOException;

}
