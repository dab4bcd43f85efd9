/*
 * Holds a base key set by callers, from which subclasses' computeKey derive a per-object key.
 */
package com.bravavex.jpdf.crypt;

import com.bravavex.jpdf.PdfException;

import java.io.IOException;

abstract class KeyDerivation {

    public abstract byte[] computeKey(Object obj)
            throws PdfException, IOException;

    public byte[] getKey() {
        return key;
    }

    public void setKey(byte abyte0[]) {
        key = abyte0;
    }

    protected byte[] key;
}
