package com.bravavex.jpdf.digest;

import com.bravavex.jpdf.model.digest.DigestException;
import com.bravavex.jpdf.signature.Signer;

import java.security.cert.X509Certificate;
import java.util.Calendar;

/**
 * Collects the signed bytes of a document for a {@link Signer} while the document is saved, and gives
 * the CMS signature that goes into /Contents.
 */
public class DigestSignature {

    private final Signer signer;

    public DigestSignature(Signer signer) {
        this.signer = signer;
    }

    public Signer getSigner() {
        return signer;
    }

    /** The signing time of the signer. */
    public Calendar getCalendar() {
        return signer.getSigningTime();
    }

    /** Starts a new signature. */
    public void reset() throws DigestException {
        try {
            signer.init();
        } catch (Exception e) {
            throw new DigestException(e.toString());
        }
    }

    public void write(byte b) throws DigestException {
        try {
            signer.update(b);
        } catch (Exception e) {
            throw new DigestException(e.toString());
        }
    }

    /** The CMS signature of the bytes written since {@link #reset()}. */
    public byte[] toBytes() throws DigestException {
        try {
            return signer.sign("SHA-256", signer.getSignature(), signer.getCertificates());
        } catch (Exception e) {
            throw new DigestException(e.toString());
        }
    }

    /** The room the CMS signature needs: the signature, the certificates and the CMS structure. */
    public int getLength() {
        int size = 2048;
        try {
            size += signer.getSignatureLength();
            X509Certificate[] chain = signer.getCertificates();
            for (int i = 0; chain != null && i < chain.length; i++)
                size += chain[i].getEncoded().length;
        } catch (Exception e) {
            size += 8192;
        }
        return size;
    }
}
