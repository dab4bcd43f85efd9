/*
 * Converts, checks and loads certificates for the PDF code. Certificates are rebuilt as
 * X509Certificate through a CertificateFactory, public key sizes are measured, a loose certificate
 * set is ordered into a chain, and certificate-only KeyStores are loaded from PDF-model documents
 * or PKCS#7 data. Digests and ciphers are created here as well. Every algorithm name, dictionary
 * key and message comes from the strings table, which the static initializer fills before any
 * method can run. buildChain depends on isSelfSigned and findIssuer, and createCipher on
 * initCipher; the two key spec class fields are shared caches for getKeySize.
 */
package com.bravavex.jpdf.certificates;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.model.PdfObject;
import com.bravavex.util.ByteBuilder;
import com.bravavex.jpdf.model.PdfArray;
import com.bravavex.jpdf.model.PdfDictionary;
import com.bravavex.jpdf.model.PdfDocument;
import com.bravavex.jpdf.model.PdfName;
import com.bravavex.jpdf.model.PdfNames;
import com.bravavex.jpdf.model.PdfString;
import com.bravavex.jpdf.crypt.CryptException;
import com.bravavex.util.ByteBufferInputStream;
import com.bravavex.util.ChunkOutputStream;
import com.bravavex.util.DebugLog;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.StringTokenizer;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Principal;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.DSAPublicKeySpec;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.RSAPublicKeySpec;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import sun.security.pkcs.PKCS7;

public final class CertificateUtils {
    // lazily loaded key spec classes
    static Class rsaKeySpecClass;
    /**
     * Set on the first DSA call to getKeySize and reused after that; rsaKeySpecClass is cached the
     * same way on the first RSA call.
     */
    static Class dsaKeySpecClass;
    public static int mode;
    /**
     * Lookup table that every method indexes by position, so reordering its entries changes which
     * name or message each call site gets.
     */
    private static final String[] strings;

    static {
        // Runs once at class initialization, before any static method can read the table.
        strings = decodeStrings();
    }

    /**
     * Rebuilds the certificate by encoding it and parsing the bytes again with a factory for the
     * type in strings[0]. An unknown provider name falls back to the default factory, and parse
     * errors are rethrown wrapped in PdfException.
     */
    public static X509Certificate toX509(Certificate certificate, String provider) throws PdfException {
        try {
            CertificateFactory factory;
            if (provider == null) {
                factory = CertificateFactory.getInstance(strings[0]);
            } else {
                try {
                    factory = CertificateFactory.getInstance(strings[0], provider);
                }
                catch (NoSuchProviderException e) {
                    // fall back to the default provider
                    factory = CertificateFactory.getInstance(strings[0]);
                }
            }
            return (X509Certificate)factory.generateCertificate(new ByteArrayInputStream(certificate.getEncoded()));
        }
        catch (CertificateException e) {
            throw new PdfException(e);
        }
    }

    /**
     * A null or empty array is rejected with the message in strings[22]. Otherwise each slot i of
     * the result holds the conversion of input slot i, and the first failure aborts the whole
     * call.
     */
    public static X509Certificate[] toX509Array(Certificate[] certificates, String id) throws PdfException {
        if (certificates == null || certificates.length == 0) {
            throw new PdfException(strings[22]);
        }
        X509Certificate[] converted = new X509Certificate[certificates.length];
        for (int cnt = certificates.length - 1; cnt >= 0; cnt--) {
            converted[cnt] = CertificateUtils.toX509(certificates[cnt], id);
        }
        return converted;
    }

    /**
     * Serializes the object into a ByteBuilder, passes those bytes through a ChunkOutputStream and
     * returns its contents. Any IOException or PdfException yields null instead of a partial
     * array.
     */
    public static byte[] toBytes(PdfObject obj) {
        ChunkOutputStream os = new ChunkOutputStream();
        ByteBuilder enc = new ByteBuilder();
        try {
            obj.write(enc);
            os.write(enc.toByteArray());
            os.close();
            return os.toByteArray();
        }
        catch (IOException | PdfException e) {
            return null;
        }
    }

    /**
     * Returns the key size in bits: the RSA modulus length, or the DSA prime p length. Any other
     * algorithm throws NoSuchAlgorithmException with the algorithm name appended to strings[21].
     */
    public static int getKeySize(X509Certificate signingCert) throws NoSuchAlgorithmException, InvalidKeySpecException {
        Key pubKey = signingCert.getPublicKey();
        String algorithm = pubKey.getAlgorithm();
        if (algorithm.equals(strings[19])) {
            KeyFactory factory = KeyFactory.getInstance(algorithm);
            if (rsaKeySpecClass == null) {
                try {
                    rsaKeySpecClass = Class.forName(strings[20]);
                }
                catch (ClassNotFoundException e) {
                    throw new NoClassDefFoundError(e.getMessage());
                }
            }
            RSAPublicKeySpec pub = (RSAPublicKeySpec)factory.getKeySpec(pubKey, rsaKeySpecClass);
            // The binary string has no leading zeros, so its length is the bit length. A modulus
            // of 65537 prints as 17 binary digits and gives 17.
            return pub.getModulus().toString(2).length();
        }
        // Only the algorithm name in strings[17] gets past this check to the DSA branch.
        if (!algorithm.equals(strings[17])) {
            throw new NoSuchAlgorithmException(new StringBuffer(strings[21]).append(algorithm).toString());
        }
        KeyFactory factory = KeyFactory.getInstance(algorithm);
        if (dsaKeySpecClass == null) {
            try {
                dsaKeySpecClass = Class.forName(strings[18]);
            }
            catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }
        DSAPublicKeySpec pub = (DSAPublicKeySpec)factory.getKeySpec(pubKey, dsaKeySpecClass);
        return pub.getP().toString(2).length();
    }

    /**
     * Returns the first other certificate whose subject DN equals the issuer DN of cert, or null.
     * The comparison is by reference, so a self-signed certificate is not matched against itself.
     */
    private static X509Certificate findIssuer(X509Certificate[] certs, X509Certificate cert) {
        Principal issuerDN = cert.getIssuerDN();
        for (int cnt = 0; cnt < certs.length; cnt++) {
            X509Certificate testing = certs[cnt];
            if (testing != cert && testing.getSubjectDN().equals(issuerDN)) {
                return testing;
            }
        }
        return null;
    }

    /**
     * Returns a fresh digest for the algorithm in strings[23]; a missing algorithm becomes a
     * CryptException.
     */
    public static MessageDigest newDigest() throws CryptException {
        try {
            MessageDigest md = MessageDigest.getInstance(strings[23]);
            md.reset();
            return md;
        }
        catch (NoSuchAlgorithmException e) {
            throw new CryptException(e);
        }
    }

    /**
     * Hashes dig with the named algorithm and renders the digest as uppercase hex pairs separated
     * by single spaces.
     */
    public static String digestToHex(byte[] dig, String hexDigest) throws NoSuchAlgorithmException {
        MessageDigest md = MessageDigest.getInstance(hexDigest);
        byte[] bytes = md.digest(dig);
        // Signum 1 makes BigInteger treat the bytes as unsigned. For bytes 0x0A 0xFF it gives
        // "aff", which becomes "AFF", is padded to "0AFF" and ends as "0A FF".
        StringBuffer buffer = new StringBuffer(new BigInteger(1, bytes).toString(16).toUpperCase());
        if (buffer.length() % 2 == 1) {
            buffer.insert(0, '0');
        }
        // separate the hex bytes with spaces
        if (buffer.length() > 2) {
            // Each insert lengthens the buffer by one character, so the step of 3 moves past the
            // space just added plus one hex pair.
            int i = 2;
            while (i < buffer.length()) {
                buffer.insert(i, ' ');
                i += 3;
            }
        }
        return buffer.toString();
    }

    /**
     * Tries the three algorithm names from strings[7] to strings[9] in order and returns the first
     * cipher that initializes. If none does, it throws CryptException with the message in
     * strings[6].
     */
    public static Cipher createCipher(int opmode, byte[] keyData) throws PdfException {
        String[] algorithms = new String[]{strings[7], strings[8], strings[9]};
        Cipher cipher = null;
        int i = 0;
        // Catching Throwable means any failure, including a bad key length, just moves on to the
        // next name.
        while (cipher == null && i < algorithms.length) {
            try {
                cipher = CertificateUtils.initCipher(opmode, keyData, algorithms[i]);
            }
            catch (Throwable e) {
                // try the next algorithm
            }
            ++i;
        }
        if (cipher == null) {
            throw new CryptException(strings[6]);
        }
        return cipher;
    }

    /**
     * Uses the same name for the cipher and for the secret key spec, so the key bytes must suit
     * that algorithm.
     */
    private static Cipher initCipher(int opmode, byte[] keyData, String alg) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException {
        Cipher cipher = Cipher.getInstance(alg);
        cipher.init(opmode, new SecretKeySpec(keyData, alg));
        return cipher;
    }

    /**
     * Works like newDigest, but with the algorithm named in strings[16].
     */
    public static MessageDigest newDigestAlt() throws CryptException {
        try {
            MessageDigest md = MessageDigest.getInstance(strings[16]);
            md.reset();
            return md;
        }
        catch (NoSuchAlgorithmException e) {
            throw new CryptException(e);
        }
    }

    /**
     * Compares only issuer and subject DNs; the certificate's signature is not checked.
     */
    public static boolean isSelfSigned(X509Certificate certificate) {
        return certificate.getIssuerDN().equals(certificate.getSubjectDN());
    }

    /**
     * Reads the whole stream as a PdfDocument whose version signature must match strings[12]. All
     * certificates in the CERT string of the catalog entry named strings[3] are then loaded into
     * an empty KeyStore of the default type.
     */
    public static KeyStore loadKeyStore(InputStream in) throws IOException, PdfException {
        PdfDocument doc = new PdfDocument(in.readAllBytes());
        if (!doc.getVersion().getSignature().equals(strings[12])) {
            throw new PdfException(strings[13]);
        }
        try {
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with null stream and password creates an empty store; entries cannot be set
            // before a load.
            keyStore.load(null, null);
            // A missing entry or a wrong type throws NullPointerException or ClassCastException
            // here, and the catch below wraps it in PdfException.
            byte[] arby = ((PdfString)((PdfDictionary)doc.getCatalog().get(PdfName.forName(strings[3]))).get(PdfNames.CERT)).getBytes();
            Iterator certs = CertificateFactory.getInstance(strings[0]).generateCertificates(new ByteBufferInputStream(arby)).iterator();
            while (certs.hasNext()) {
                X509Certificate cert = (X509Certificate)certs.next();
                // The alias is the serial number in hex, so two certificates with the same serial
                // leave only the later one in the store.
                keyStore.setCertificateEntry(cert.getSerialNumber().toString(16), cert);
            }
            return keyStore;
        }
        catch (Exception e) {
            // Every failure from the store, the factory or the casts leaves the method as a
            // PdfException.
            throw new PdfException(e);
        }
    }

    /**
     * Same as loadKeyStore, except the version must match strings[2]. Certificates come from an
     * array under key strings[5] in the catalog entry strings[3], and each element is a dictionary
     * holding a certificate string under strings[1].
     */
    public static KeyStore loadKeyStoreFromArray(InputStream in) throws PdfException, IOException {
        PdfDocument doc = new PdfDocument(in.readAllBytes());
        if (!doc.getVersion().getSignature().equals(strings[2])) {
            throw new PdfException(strings[4]);
        }
        try {
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            keyStore.load(null, null);
            PdfArray entries = (PdfArray)((PdfDictionary)doc.getCatalog()
                    .get(PdfName.forName(strings[3]))).get(PdfName.forName(strings[5]));
            CertificateFactory factory = CertificateFactory.getInstance(strings[0]);
            // All entries share one factory, and all their certificates go into one store, keyed
            // by hex serial.
            for (int index = 0; index < entries.size(); index++) {
                PdfDictionary dic = (PdfDictionary)entries.get(index);
                PdfString pdfCerts = (PdfString)dic.get(PdfName.forName(strings[1]));
                byte[] arby = pdfCerts.getBytes();
                Iterator certs = factory.generateCertificates(new ByteBufferInputStream(arby)).iterator();
                while (certs.hasNext()) {
                    X509Certificate cert = (X509Certificate)certs.next();
                    keyStore.setCertificateEntry(cert.getSerialNumber().toString(16), cert);
                }
            }
            return keyStore;
        }
        catch (Exception e) {
            throw new PdfException(e);
        }
    }

    /**
     * Parses PKCS#7 data with the JDK's internal PKCS7 class and stores its certificates under
     * hex-serial aliases. Parse and store errors propagate unwrapped.
     */
    public static KeyStore loadKeyStoreFromPkcs7(InputStream in) throws IOException, GeneralSecurityException {
        PKCS7 p7 = new PKCS7(in);
        KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        keyStore.load(null, null);
        X509Certificate[] certs = p7.getCertificates();
        // If the structure carries no certificates, the null check returns an empty store.
        for (int cnt = 0; certs != null && cnt < certs.length; cnt++) {
            keyStore.setCertificateEntry(certs[cnt].getSerialNumber().toString(16), certs[cnt]);
        }
        return keyStore;
    }

    /**
     * Orders certificates leaf first and root last. It picks a root, then repeatedly appends a
     * certificate not yet used whose issuer DN equals the current subject DN, and finally reverses
     * the list.
     */
    public static X509Certificate[] buildChain(X509Certificate[] certificates) {
        X509Certificate cur = null;
        // prefer a self-signed certificate as the root
        for (int cnt = 0; cnt < certificates.length; cnt++) {
            if (CertificateUtils.isSelfSigned(certificates[cnt])) {
                cur = certificates[cnt];
                break;
            }
        }
        if (cur == null) {
            // otherwise take the first certificate whose issuer is not in the array
            for (int cnt = 0; cnt < certificates.length; cnt++) {
                // Falls back to a certificate whose issuer is not in the array, which findIssuer
                // signals with null.
                if (CertificateUtils.findIssuer(certificates, certificates[cnt]) == null) {
                    cur = certificates[cnt];
                    break;
                }
            }
        }
        if (cur == null) {
            // Logs the message in strings[10] under the tag in strings[11]; execution continues
            // after logging.
            DebugLog.logMessage(strings[11], strings[10]);
        }
        ArrayList<X509Certificate> certsLifo = new ArrayList<X509Certificate>(certificates.length);
        certsLifo.add(cur);
        // walk down from the root to the certificates it issued
        while (cur != null) {
            Principal nextIssuer = cur.getSubjectDN();
            X509Certificate next = null;
            for (int cnt = 0; cnt < certificates.length; cnt++) {
                X509Certificate testing = certificates[cnt];
                // The contains check stops the walk from picking a certificate already in the
                // list.
                if (!certsLifo.contains(testing) && testing.getIssuerDN().equals(nextIssuer)) {
                    next = testing;
                    break;
                }
            }
            if (next != null) {
                certsLifo.add(next);
            }
            cur = next;
        }
        X509Certificate[] certs = new X509Certificate[certsLifo.size()];
        int cnt2 = 0;
        int i = certsLifo.size();
        while (--i >= 0) {
            certs[cnt2++] = certsLifo.get(i);
        }
        return certs;
    }

    /**
     * Splits the string on whitespace and maps each key=value token at its first '=' (char 61). A
     * later duplicate key replaces the earlier one.
     */
    public static Map parseParams(String str) {
        HashMap<String, String> map = new HashMap<String, String>(10);
        StringTokenizer tok = new StringTokenizer(str);
        while (tok.hasMoreTokens()) {
            String item = tok.nextToken();
            // A token without '=' gives -1, and substring(0, -1) then throws
            // StringIndexOutOfBoundsException.
            int idx = item.indexOf(61);
            map.put(item.substring(0, idx), item.substring(idx + 1));
        }
        return map;
    }

    public static boolean verifyKeyPair(Certificate certificate, PrivateKey privKey) throws PdfException {
        try {
            // The signature algorithm is the prefix in strings[15] followed by the key's algorithm
            // name.
            Signature sig = Signature.getInstance(new StringBuffer(strings[15]).append(privKey.getAlgorithm()).toString());
            sig.initSign(privKey);
            // The single byte 3 is arbitrary; signing and verifying only need to feed in the same
            // data.
            sig.update((byte)3);
            byte[] digest = sig.sign();
            PublicKey pubKey = certificate.getPublicKey();
            Signature sig2 = Signature.getInstance(new StringBuffer(strings[15]).append(pubKey.getAlgorithm()).toString());
            sig2.initVerify(pubKey);
            sig2.update((byte)3);
            // True only when the certificate's public key verifies what the private key signed, so
            // a key from another pair returns false.
            return sig2.verify(digest);
        }
        catch (Exception e) {
            // Any exception, for example an unknown algorithm or an unusable key, is rethrown as
            // PdfException with its text appended to strings[14].
            throw new PdfException(new StringBuffer(strings[14]).append(e.toString()).toString());
        }
    }

    // decodes the obfuscated string table
    private static String[] decodeStrings() {
        // Entries are positional: index i here becomes strings[i] after decoding.
        String[] encoded = new String[]{
                "VuX\022Y", // "X.509"
                "M>\037V", // "Cert"
                "H\037+", // "FDF"
                "H\037+", // "FDF"
                "@4\031\002\001.8\010P\024g=\004A\001z>Md$H{\013K\014k", // "Not a certificate FDF file"
                "M4\003V\001m/\036", // "Contacts"
                "@4MA\011~3\010P@o-\014K\014o9\001G@h4\037\002\024f>MI\005w", // "No cipher available for the key"
                "O\011.d/[\011", // "ARCFOUR"
                "\\\030Y", // "RC4"
                "O\011.\026", // "ARC4"
                "@4MP\017a/MA\005|/\004D\011m:\031G@h4\030L\004.2\003\002\024f>MA\010o2\003", // "No root certificate found in the chain"
                "M>\037V\011h2\016C\024k(", // "Certificates"
                "H\037+", // "FDF"
                "@4\031\002\001.8\010P\024g=\004A\001z>Md$H{\013K\014k", // "Not a certificate FDF file"
                "E>\024\002\020o2\037\002\003f>\016I@h:\004N\005jaM", // "Key pair check failed: "
                "]\023,\023\027g/\005", // "SHA1with"
                "]\023,\017Q", // "SHA-1"
                "J\010,", // "DSA"
                "d:\033CN}>\016W\022g/\024\014\023~>\016\014$]\032=W\002b2\016i\005w\010\035G\003", // "java.security.spec.DSAPublicKeySpec"
                "\\\010,", // "RSA"
                "d:\033CN}>\016W\022g/\024\014\023~>\016\0142]\032=W\002b2\016i\005w\010\035G\003", // "java.security.spec.RSAPublicKeySpec"
                "[5\036W\020~4\037V\005j{\006G\031.:\001E\017|2\031J\0154{", // "Unsupported key algorithm: "
                "@4MA\005|/\004D\011m:\031G\023.<\004T\005`", // "No certificates given"
                "C\037X"}; // "MD5"
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int mask;
                // The mask repeats every five characters, so position 7 uses the mask for 7 % 5 =
                // 2, which is 109.
                switch (pos % 5) {
                    case 0:
                        mask = 14;
                        break;
                    case 1:
                        mask = 91;
                        break;
                    case 2:
                        mask = 109;
                        break;
                    case 3:
                        mask = 34;
                        break;
                    default:
                        mask = 96;
                        break;
                }
                // XOR with the same mask is its own inverse, so applying it once recovers each
                // character.
                chars[pos] = (char)(chars[pos] ^ mask);
            }
            // Interning makes equal decoded entries share one String instance.
            decoded[index] = new String(chars).intern();
        }
        return decoded;
    }
}
