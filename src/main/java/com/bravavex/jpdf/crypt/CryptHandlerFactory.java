/*
 * Chooses the security handler for a PDF encryption dictionary and sets up encryption for a
 * document being written. createHandler first picks a key derivation, RC4 or AES. It decides from
 * the embedded-file filter name, then the /V version, and for version 4 the stream crypt filter.
 * It then picks the handler class from the version alone. encrypt gives the trailer a file
 * identifier when needed, builds a new EncryptionDictionary through a PublicKeySecurityHandler and
 * hands it to the document's context. The error messages come from encodedStrings, filled once by
 * the static block, and one shared instance is reached through getInstance.
 */
package com.bravavex.jpdf.crypt;

import com.bravavex.jpdf.ConversionOptions;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.model.PdfArray;
import com.bravavex.jpdf.model.PdfDictionary;
import com.bravavex.jpdf.model.PdfDocument;
import com.bravavex.jpdf.model.PdfString;
import com.bravavex.jpdf.xref.Context;
import com.bravavex.util.DigitFormatter;
import com.bravavex.jpdf.model.PdfName;
import com.bravavex.jpdf.model.PdfNames;

import java.io.IOException;

public final class CryptHandlerFactory {

    public static CryptHandlerFactory getInstance() {
        return INSTANCE;
    }

    private CryptHandlerFactory() {
    }

    public AbstractEncryptor createHandler(EncryptionDictionary encryptiondictionary) throws PdfException, IOException {
        // A null dictionary is rejected with the first message before any of its entries is read.
        if (!EncryptionDictionary.bypassChecks&&encryptiondictionary==null)
            throw new PdfException(encodedStrings[0]);
        KeyDerivation keyderivation = null;
        PdfName pdfname = encryptiondictionary.getEmbeddedFileFilter();
        int i = encryptiondictionary.getVersion();
        if (EncryptionDictionary.bypassChecks) {
            if (pdfname.sameHash(PdfNames.RC4_FILTER))
                keyderivation = new Rc4KeyDerivation();
        }
        else if ((pdfname==null)?false:(pdfname.sameHash(PdfNames.RC4_FILTER)||pdfname.sameHash(PdfNames.LEGACY_RC4_FILTER)))
            keyderivation = new Rc4KeyDerivation();
        else {
            // Reached when the embedded-file filter is absent or is not one of the RC4 names.
            // Versions 1 and 2 always use RC4, and version 4 defers to the stream crypt filter.
            // Any other version leaves keyderivation null, which ends in the exception with the
            // second message below.
            switch (i) {
                case 1:
                case 2:
                    keyderivation = new Rc4KeyDerivation();
                    break;

                case 4:
                    // getStreamCryptFilter has already resolved a named crypt filter to its
                    // method, so only the RC4 and AES names are accepted here. Anything else
                    // throws with the third message followed by the name. Example: a stream filter
                    // resolving to AES gives an AesKeyDerivation and, through the second switch,
                    // an AesSecurityHandler.
                    PdfName pdfname1 = encryptiondictionary.getStreamCryptFilter();
                    if (PdfNames.RC4.sameHash(pdfname1))
                        keyderivation = new Rc4KeyDerivation();
                    else if (PdfNames.AES.sameHash(pdfname1))
                        keyderivation = new AesKeyDerivation();
                    else
                        throw new PdfException(new StringBuffer(encodedStrings[2]).append(pdfname1).toString());
                    break;

                default:
                    break;
            }
        }
        // The handler class depends only on the version: 1 and 2 give a PublicKeySecurityHandler
        // and 4 gives an AesSecurityHandler. An RC4 embedded-file filter with version 3 has a
        // derivation but no matching case, so it still throws below.
        if (keyderivation!=null){
            switch (i) {
                case 1:
                case 2:
                    return new PublicKeySecurityHandler(encryptiondictionary, keyderivation);

                case 4:
                    return new AesSecurityHandler(encryptiondictionary, keyderivation);
            }
        }
        throw new PdfException(encodedStrings[1]);
    }

    /**
     * Encrypts a document that is written whole: it gets a standard encryption dictionary with the key
     * length, permissions and passwords of the options, a file identifier when it has none, and the
     * handler that encrypts its objects.
     */
    public void encrypt(PdfDocument document, ConversionOptions options) throws PdfException, IOException {
        Context context = document.getContext();
        // When the context has no stream, the trailer dictionary gets an /ID array built here.
        // Both entries are the same new identifier, as fits a file with no earlier one.
        if (context.getStream() == null) {
            PdfString id = DigitFormatter.createId((StringBuffer)null);
            PdfArray ids = new PdfArray();
            ids.add(id);
            ids.add(id);
            ((PdfDictionary)context.getDelegate()).put(PdfNames.ID_NAME, ids); // the trailer
        }
        EncryptionDictionary dict = new EncryptionDictionary();
        dict.setDocument(document);
        // The handler built from the options and the new dictionary is not kept by this method.
        new PublicKeySecurityHandler(options, dict);
        // The dictionary is registered with the document before it is set as the context's
        // encryption.
        document.register(dict);
        // the table loads the handler of the dictionary and opens it with the user password
        context.setEncryption(dict);
    }

    // Class variables
    static final CryptHandlerFactory INSTANCE = new CryptHandlerFactory();

    // Static code

    private static final String[] encodedStrings;

    static {
        // Each of the three messages is rebuilt the same way: every char is XOR-ed with one of
        // five constants chosen by its index modulo 5, and the result is interned. Index 0 is used
        // for a null dictionary, 1 when no handler fits, and 2 as the prefix before an unaccepted
        // stream filter name.
        String[] strings = new String[3];
        String string = "s\030f\030q\007\031pJzHPf\004wU\011s\036}H\036#\016}D\004j\005zF\002z"; // "There is no encryption dictionary"
        char [] chars=string.toCharArray();
        int i1=chars.length;
        for (int i2=0;i2<i1;++i2){
            int i3=0;
            switch (i2%5){
                case 0:
                    i3=39;
                    break;
                case 1:
                    i3=112;
                    break;
                case 2:
                    i3=3;
                    break;
                case 3:
                    i3=106;
                    break;
                default:
                    i3=20;
                    break;
            }
            chars[i2]=(char)(chars[i2]^i3);
        }
        String string1=(new String(chars)).intern();
        strings[0] = string1;
        string = "r\036p\037dW\037q\036qCPf\004wU\011s\036}H\0369J`O\025#\031`F\036g\013fCPp\017wR\002j\036m\007\030b\004pK\025qJcN\004kJ;qP2F4\025Pl\0304\023Pj\0314T\005s\032{U\004f\016"; // "Unsupported encryption: the standard security handler with /V 1, 2 or 4 is supported"
        chars=string.toCharArray();
        i1=chars.length;
        for (int i2=0;i2<i1;++i2){
            int i3=0;
            switch (i2%5){
                case 0:
                    i3=39;
                    break;
                case 1:
                    i3=112;
                    break;
                case 2:
                    i3=3;
                    break;
                case 3:
                    i3=106;
                    break;
                default:
                    i3=20;
                    break;
            }
            chars[i2]=(char)(chars[i2]^i3);
        }
        string1=(new String(chars)).intern();
        strings[1] = string1;
        string = "r\036h\004{P\036#\011f^\000wJrN\034w\017f\007\035f\036|H\0249J"; // "Unknown crypt filter method: "
        chars=string.toCharArray();
        i1=chars.length;
        for (int i2=0;i2<i1;++i2){
            int i3=0;
            switch (i2%5){
                case 0:
                    i3=39;
                    break;
                case 1:
                    i3=112;
                    break;
                case 2:
                    i3=3;
                    break;
                case 3:
                    i3=106;
                    break;
                default:
                    i3=20;
                    break;
            }
            chars[i2]=(char)(chars[i2]^i3);
        }
        string1=(new String(chars)).intern();
        strings[2] = string1;
        encodedStrings = strings;
    }
}
