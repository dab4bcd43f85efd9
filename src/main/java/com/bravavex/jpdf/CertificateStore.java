package com.bravavex.jpdf;

import com.bravavex.jpdf.font.Annotation;
import com.bravavex.jpdf.font.SignatureField;
import com.bravavex.jpdf.core.FieldList;
import com.bravavex.jpdf.annotation.factory.AnnotationFactory;
import com.bravavex.jpdf.page.PdfPage;
import com.bravavex.jpdf.model.PdfDocument;

import java.io.IOException;
import java.security.Provider;
import java.security.Security;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Access to the signature fields of a document's form, key store loading
 * and a listing of the installed security providers.
 *
 * @see PdfDocument
 */
public final class CertificateStore extends BaseConverter {

    /**
     * Labels used when printing the security providers.
     */
    private static final String[] providerLabels;

    // Decodes the XOR-masked label literals
    static {
        String[] encoded = {
                "", // ""
                "{t=\u001dz^v+\r;A\u007f-\u001ci[n7Ik@u8\u0000\u007fWh=S", // "Installed security providers:"
                "\u0012:nI", // "    "
                "\u0012:\u0007\u0007}] n", // "  Info: "
                "bh!\u001frV\u007f<S;", // "Provider: "
                "\u0012l+\u001bh[u I"}; // " version "
        providerLabels = new String[6];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 50;
                        break;
                    case 1:
                        key = 26;
                        break;
                    case 2:
                        key = 78;
                        break;
                    case 3:
                        key = 105;
                        break;
                    default:
                        key = 27;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            providerLabels[n] = new String(chars).intern();
        }
    }

    /**
     * Create the <b>CertificateStore</b> instance.
     */
    CertificateStore(PdfDocument document) {
        super(document);
    }

    /**
     * Check if a form field exists with a qualified name.
     *
     * @param alias Qualified name of the field to be found
     * @exception java.io.IOException Thrown if there's an I/O error
     */
    public boolean hasAlias(String alias) throws java.io.IOException,
            PdfException {
        boolean flag;
        int i;
        ArrayList fieldList;
        if (PdfException.checksEnabled) {
            flag = false;
        }
        else {
            flag = true;
        }
        i = 0;
        fieldList = getDocument().getSignatureCertificates().loadSignatures();
        while (true) {
            if (flag) {
                if (i >= fieldList.size()) {
                    return false;
                }
                flag = false;
                continue;
            }
            boolean found = ((PdfPage) fieldList.get(i)).getQualifiedName().equals(alias);
            if (PdfException.checksEnabled) {
                return found;
            }
            if (found) {
                return true;
            }
            i++;
            flag = true;
        }
    }

    /**
     * A utility method to convert a list of fields to a list of Annotation objects.
     *
     * Fields that the factory cannot convert are skipped.
     */
    private List toCertificates(FieldList fields) {
        boolean flag;
        List certificates;
        int i;

        if (PdfException.checksEnabled) {
            flag = false;
        }
        else {
            flag = true;
        }
        certificates = new ArrayList();
        i = 0;
        while (true) {
            if (flag) {
                if (i >= fields.size()) {
                    return certificates;
                }
                flag = false;
                continue;
            }

            // Call factory object to make a new instance
            Annotation annotation
                    = (Annotation) AnnotationFactory.getInstance().convert(
                            (PdfPage) fields.get(i));

            // Add the annotation to the desired list
            if (annotation != null) {
                certificates.add(annotation);
            }
            i++;
            flag = true;
        }
    }

    /**
     * Get a signature field from the form.
     *
     * @param alias Qualified name of the form field
     * @exception IOException Thrown if there's an I/O error
     */
    public SignatureField getCertificate(String alias) throws
            PdfException, IOException {

        // Get the field
        PdfPage node =
                getDocument().getSignatureCertificates().getSignature(alias);

        // Return annotation object
        return (SignatureField) AnnotationFactory.getInstance().convert(node);
    }

    /**
     * List the fields of the form as annotations.
     *
     * @exception java.io.IOException Thrown if there's an I/O error
     */
    public List getCertificates() throws PdfException, IOException {

        // Get the list from the document
        FieldList fieldList = getDocument().getSignatureCertificates().loadSignatures();

        // Return required list after conversion
        return toCertificates(fieldList);
    }

    /**
     * Check whether the document's node tree is empty.
     *
     * @exception java.io.IOException Thrown if there's an I/O error
     */
    public boolean isEnabled() throws java.io.IOException, PdfException {

        return getDocument().getNodeTree().isEmpty();
    }

    /**
     * Read the certificate of an FDF certificate exchange file (/FDF /Cert) into a key store.
     *
     * @param in Data stream containing the FDF data
     * @exception java.io.IOException Thrown if there's an I/O error
     * @return Returns KeyStore object
     */
    public java.security.KeyStore loadKeyStore(java.io.InputStream in) throws
            java.io.IOException, PdfException {
        // Read the key store
        return getDocument().getSignatureCertificates().readKeyStore(in);
    }

    /**
     * Read the certificates of an FDF contacts file (/FDF /Contacts [&lt;&lt;/Cert ...&gt;&gt;]) into a key store.
     *
     * @param in Data stream containing the FDF data
     * @exception java.io.IOException Thrown if there's an error reading from input stream
     */
    public java.security.KeyStore loadJksKeyStore(java.io.InputStream in)
            throws PdfException, java.io.IOException {
        // Read the key store
        return getDocument().getSignatureCertificates().readKeyStoreAlt(in);
    }

    /**
     * Read the certificates of a PKCS#7 bundle (.p7b) into a key store.
     *
     * @param in Data stream of the PKCS#7 data
     *
     * @exception java.io.IOException Thrown if there's an error reading from input stream
     * @exception java.security.GeneralSecurityException Thrown if the key store cannot be decoded
     */
    public java.security.KeyStore loadPkcs12KeyStore(java.io.InputStream in)
            throws java.io.IOException, java.security.GeneralSecurityException,
            PdfException {
        // Read the key store
        return getDocument().getSignatureCertificates().readKeyStoreStrict(in);
    }

    /**
     * Read a key store of the given type ("JKS", "PKCS12", ...) with its password, as keytool writes them.
     *
     * @param in Data stream of the key store
     * @param type Key store type
     * @param password Password of the key store, or null to read it unchecked
     * @exception java.io.IOException Thrown if there's an error reading from input stream or the password is wrong
     * @exception java.security.GeneralSecurityException Thrown if the key store cannot be decoded
     */
    public java.security.KeyStore loadKeyStore(java.io.InputStream in, String type, char[] password)
            throws java.io.IOException, java.security.GeneralSecurityException {
        java.security.KeyStore keyStore = java.security.KeyStore.getInstance(type);
        keyStore.load(in, password);
        return keyStore;
    }

    /**
     * Print the installed security providers.
     *
     * @param details Also print every entry of each provider, if true
     */
    public void printProviders(boolean details) {
        boolean flag;
        int i;
        if (PdfException.checksEnabled) {
            flag = false;
        }
        else {
            flag = true;
        }

        // Print the providers title
        System.out.println(providerLabels[1]);

        Provider[] providers = Security.getProviders();
        i = 0;
        while (true) {
            if (flag) {
                if (i >= providers.length) {
                    return;
                }
                flag = false;
                continue;
            }
            Provider provider = providers[i];
            System.out.println(
                    new StringBuffer(providerLabels[4])
                    .append(provider.getName())
                            .append(providerLabels[5])
                            .append(provider.getVersion())
                    .toString());
            System.out.println(
                    new StringBuffer(providerLabels[3])
                            .append(provider.getInfo())
                    .toString());
            System.out.println(providerLabels[0]);
            if (details) {
                boolean flag1;
                Iterator it;
                if (PdfException.checksEnabled) {
                    flag1 = false;
                }
                else {
                    flag1 = true;
                }

                it = provider.entrySet().iterator();
                while (true) {
                    if (flag1) {
                        if (!it.hasNext()) {
                            break;
                        }
                        flag1 = false;
                    }
                    else {
                        // Print all details in the required format
                        System.out.println(
                                new StringBuffer(providerLabels[2])
                                        .append(it.next())
                                .toString());
                        flag1 = true;
                    }
                }
            }
            i++;
            flag = true;
        }
    }
}
