/*
 * Base for signing backends: subclasses take data one byte at a time through update and report the
 * signature, its length and their certificates, while sign builds an encoding from a certificate
 * chain, a hash algorithm name and data through CmsSigner. The filter and subfilter names come
 * from a string table decoded once in the static initializer, and the signing time is taken at the
 * moment getSigningTime is called.
 */
package com.bravavex.jpdf.signature;

import com.bravavex.jpdf.digest.CmsSigner;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SignatureException;
import java.security.cert.X509Certificate;
import java.util.Calendar;
import java.util.GregorianCalendar;

public abstract class Signer {
    public abstract void update(byte data) throws SignatureException;

    public abstract int getSignatureLength() throws SignatureException;

    public abstract byte[] getSignature() throws SignatureException;

    public byte[] sign(String hashAlgorithm, byte[] data, X509Certificate[] chain) throws NoSuchAlgorithmException {
        // A new CmsSigner is created on every call, so no state carries over between signatures.
        return new CmsSigner(chain, hashAlgorithm, data).encode(false);
    }

    public abstract void init() throws InvalidKeyException, NoSuchAlgorithmException;

    public abstract X509Certificate[] getCertificates();

    public String getFilter() {
        return strings[0];
    }

    public String getSubFilter() {
        return strings[1];
    }

    public Calendar getSigningTime() {
        // A new GregorianCalendar holds the current time in the default zone and locale, so each
        // call returns a fresh time.
        return new GregorianCalendar();
    }

    private static final String[] strings = {
            // com.bravavex.jpdf.signature.Signer.strings[0]
            "\005\030>\030Lj,\0011e-\0104", // "Adobe.PPKLite"

            // com.bravavex.jpdf.signature.Signer.strings[1]
            "%\0303\037\0074\0272\011\036j\0304\016H'\0244\036" // "adbe.pkcs7.detached"
    };

    static {

        // Runs when the class is initialized, so every entry is decoded in place and interned
        // before getFilter or getSubFilter can read it.
        for (int i = 0; i < strings.length; i++) {
            char[] decoded = strings[i].toCharArray();
            // Each character is XORed with a key that repeats every five positions.
            for (int j = 0; j < decoded.length; j++)
                decoded[j] ^= mask(j);
            strings[i] = new String(decoded).intern();
        }

    }

    // XOR value applied to the character at the given position
    private static int mask(int position) {
        switch (position % 5) {
            case 0:
                return 68;
            case 1:
                return 124;
            case 2:
                return 81;
            case 3:
                return 122;
            default:
                return 41;
        }
    }

}
