package com.bravavex.jpdf.core;

import com.bravavex.jpdf.FieldNotFoundException;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.certificates.CertificateUtils;
import com.bravavex.jpdf.model.digest.DigestException;
import com.bravavex.jpdf.digest.PdfFontEntry;
import com.bravavex.jpdf.annotation.factory.AnnotationFactory;
import com.bravavex.jpdf.annotation.factory.SignatureField;
import com.bravavex.jpdf.model.PdfDocument;
import com.bravavex.jpdf.page.PdfPage;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.Iterator;

/**
 * Handles extracting information from digital signatures
 *
 */
public final class SignatureCertificates extends Handler {
    
    private static Class typeClass;
    
    private SoftReference cache;

    /**
     * The name of this Handler
     */
    public static final String handlerName = __("t\037#c/S\0036h="); // "Signatures"

    public String getName() {
    	return handlerName;
    }
    /**
     * Package constructor
     * 
     * @param document not null
     */
    public SignatureCertificates(PdfDocument document) {
        super(document);
    }
    
    public X509Certificate[] getCertificates(SignatureField field)
            throws IOException, PdfException {
        if (field.isEmpty() || !field.isSigned())
            throw new DigestException(strings[2]);
        return ((PdfFontEntry) field.getAttributes()).getCertificates();
    }
    
    public byte[] getContents(SignatureField field)
            throws PdfException, IOException, PdfException {
        if (field.isEmpty() || !field.isSigned())
            throw new DigestException(strings[2]);
        return ((PdfFontEntry) field.getAttributes()).getContents();
    }
    public InputStream getContentStream(SignatureField field)
            throws IOException, PdfException {
        if (field.isEmpty() || !field.isSigned())
            throw new DigestException(strings[1]);
        return ((PdfFontEntry) field.getAttributes()).getContentStream();
    }

	/**
     * Gets a valid KeyStore from the stream
     * @param is the stream to read
     */
    public KeyStore readKeyStore (InputStream is) 
    throws IOException, PdfException {
    	return CertificateUtils.loadKeyStore (is);
    }
    
    /**
     * Alternative method for reading KeyStore
     * @param is the stream to read
     */
    public KeyStore readKeyStoreAlt (InputStream is) 
    throws PdfException, IOException {
    	return CertificateUtils.loadKeyStoreFromArray (is);
    }
    
    /**
     * Alternative method for reading KeyStore
     * @param is the stream to read
     */
    public KeyStore readKeyStoreStrict (InputStream is) 
    throws IOException, GeneralSecurityException {
    	return CertificateUtils.loadKeyStoreFromPkcs7 (is);
    }
    
    public ObjectConverter lookupFactory(Class clazz) {
        if (typeClass == null) {
            try {
            	typeClass = Class.forName(strings[0]);
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }
        if (typeClass.isAssignableFrom(clazz))
            return AnnotationFactory.getInstance();
        return null;
    }
    /**
     * Tries to find a signature with the specified name
     * 
     * @param name the name of the signature
     * @return a Signature object
     * @throws FieldNotFoundException if the signature is not found
     * @throws PdfException if parsing error
     * @throws IOException if IO error
     */
    public SignatureField getSignature(String name)
            throws FieldNotFoundException, PdfException, IOException {
        FieldList signatures = loadSignatures();
        return (SignatureField) signatures.findField(name);
    }
    /**
     * Loads all signatures in the document
     * 
     * @return the signature fields, cached after the first call
     */
    public FieldList loadSignatures() throws PdfException, IOException {
        FieldList signatures;
        if (cache != null && (signatures = (FieldList) cache.get()) != null)
            return signatures;
        signatures = new FieldList(resource);
        for (Iterator i = signatures.iterator(); i.hasNext();)
            if (!SignatureField.isHidden((PdfPage) i.next()))
                i.remove();
        cache = new SoftReference(signatures);
        return signatures;
    }
    /**
     * Removes the SoftCache
     */
    public void clearCache() {
        cache = null;
    }
	private static final String[] strings = new String[] {
	        /* 0 */ __("D\031)#,U\0272l8B\016jg>C\020jk!I\002jL I\0310l:N\031*"), // "com.bravavex.jpdf.font.Annotation"
	        /* 1 */ __("s\036!-(N\023(inN\005dc!SV7d)I\023 !nN\002de/TV*bnT\037#c+CV'b S\023*y"), // "The field is not signed, it has no signed content"
	        /* 2 */ __("s\036!-(N\023(inN\005dc!SV7d)I\023 !nN\002de/TV*bnT\037#c/S\0036hnQ\027(x+"), // "The field is not signed, it has no signature value"
	    };

    private static String __(String s) {
        char[] c = s.toCharArray();
        for (int i = 0, l = c.length; i < l; i++) {
            c[i] ^= key(i);
        }
        return new String(c).intern();
    }

    private static int key(int i) {
        switch (i % 5) {
            case 0: return 0x27;
            case 1: return 0x76;
            case 2: return 0x44;
            case 3: return 0x0D;
            case 4: return 0x4E;
        }
    	return 0; // unreachable
    }

}
