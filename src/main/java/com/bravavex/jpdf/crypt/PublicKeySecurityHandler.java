/*
 * Implements password encryption with RC4. The first constructor reads /V, /R and the key length
 * from an existing dictionary, and initialize then checks a password against its /O and /U hashes.
 * The second constructor fills a new document's dictionary from conversion options. Both paths
 * compute a document key with computeKey and give it to keyCalculator. The fields version,
 * algorithm, keyLength, fileId and encryptMetadata are read by every hash helper, so they must be
 * set before any key is computed.
 */
package com.bravavex.jpdf.crypt;

import com.bravavex.jpdf.ConversionOptions;
import com.bravavex.jpdf.DocumentOpenException;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.certificates.CertificateUtils;
import com.bravavex.jpdf.model.ByteString;
import com.bravavex.jpdf.model.PdfArray;
import com.bravavex.jpdf.model.PdfNames;
import com.bravavex.jpdf.model.PdfNumber;
import com.bravavex.jpdf.model.PdfStream;
import com.bravavex.jpdf.model.PdfString;
import com.bravavex.jpdf.security.PageLayout;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;

/**
 * The standard (password) security handler with RC4 encryption, revisions 2 to 4, and the base of the
 * handler with crypt filters ({@link AesSecurityHandler}). The field <code>version</code> holds the
 * revision (/R), <code>algorithm</code> the algorithm (/V).
 */
public class PublicKeySecurityHandler extends AbstractEncryptor {

    protected int algorithm;

    /**
     * Set only by the writing constructor or by initialize; a handler built by the reading
     * constructor returns null from getPermissions until initialize has run.
     */
    private SecurityOptions permissions;

    /**
     * Cached once known, so getFileId returns it directly; every document key and every /U hash of
     * revision 3 and later mixes it in.
     */
    private byte[] fileId;

    /** The padding string of the standard security handler. */
    private static final byte[] PADDING = {
            (byte)0x28, (byte)0xBF, (byte)0x4E, (byte)0x5E, (byte)0x4E, (byte)0x75, (byte)0x8A, (byte)0x41,
            (byte)0x64, (byte)0x00, (byte)0x4E, (byte)0x56, (byte)0xFF, (byte)0xFA, (byte)0x01, (byte)0x08,
            (byte)0x2E, (byte)0x2E, (byte)0x00, (byte)0xB6, (byte)0xD0, (byte)0x68, (byte)0x3E, (byte)0x80,
            (byte)0x2F, (byte)0x0C, (byte)0xA9, (byte)0xFE, (byte)0x64, (byte)0x53, (byte)0x69, (byte)0x7A};

    public PublicKeySecurityHandler(EncryptionDictionary dict, KeyDerivation keyDerivation)
            throws PdfException, IOException {
        super(dict, keyDerivation);
        algorithm = dict.getVersion();
        version = dict.getRevision();
        // With /V 1 the key is always 40 bits; with /V 4 and no /Length entry it defaults to 128
        // bits.
        keyLength = (algorithm == 1) ? 40 : dict.getKeyLength();
        if (algorithm == 4 && dict.get(PdfNames.KEY_LENGTH) == null)
            keyLength = 128;
        // Values below 40 are taken as a byte count, so a /Length of 16 becomes 128 bits.
        if (keyLength < 40)
            keyLength *= 8;
    }

    /**
     * Sets up the encryption of a document that is written: the encryption dictionary gets the
     * algorithm, the key length, the permissions and the password hashes that the options ask for.
     */
    public PublicKeySecurityHandler(ConversionOptions options, EncryptionDictionary dict)
            throws PdfException, IOException {
        // The key derivation is replaced after configureCryptFilters has set the revision and key
        // length. encryptMetadata must be true before computeKey runs, because computeKey reads
        // it.
        super(dict, null);
        configureCryptFilters(options, dict);
        keyCalculator = createCryptFilter();
        encryptMetadata = true;

        // With no layout the user password is empty, and an empty or missing owner password falls
        // back to the user password.
        String user = (options.layout == null) ? "" : options.layout.getPassword();
        String owner = options.getOwnerPassword();
        if (owner == null || owner.length() == 0)
            owner = user;

        // The revision-2 start value clears the six lowest bits, and the other start value also
        // clears bits 8 to 11. For example, PERMISSION_PRINT at revision 3 gives 0xFFFFF0C0 |
        // 0x804 = 0xFFFFF8C4, and PERMISSION_ALL sets every bit except the two lowest (-4).
        int bits = (version == 2) ? 0xFFFFFFC0 : 0xFFFFF0C0;
        switch (options.getPermissionFlags()) {
            case ConversionOptions.PERMISSION_ALL:
                bits = -4;
                break;
            case ConversionOptions.PERMISSION_PRINT:
                bits |= (version == 2) ? 1 << 2 : (1 << 2) | (1 << 11);
                break;
            default:
                break;
        }
        permissions = PermissionsFactory.getInstance().createWithBits(version, bits);

        // When the document has no identifier, 16 random bytes are used, so the key and /U still
        // depend on a per-file value.
        fileId = getFileId();
        if (fileId == null) {
            fileId = new byte[16];
            new SecureRandom().nextBytes(fileId);
        }

        // /O has to exist before the key, because computeKey hashes it.
        byte[] o = computeOwnerHash(owner, user);
        byte[] key = computeKey(pad(user), o, bits);
        keyCalculator.setKey(key);

        dict.put(PdfNames.FILTER, PdfNames.STANDARD_HANDLER);
        dict.put(PdfNames.OWNER_HASH, new ByteString(o));
        dict.put(PdfNames.U, new ByteString(computeUserHash(key)));
        dict.setPermissions(new PdfNumber(bits));
    }

    /**
     * The first part of the file identifier, or <code>null</code> when the document has none.
     */
    public byte[] getFileId() throws PdfException, IOException {
        // Returns the cached id, or null when there is no cipher or context; otherwise it casts
        // the first entry of the context's array to PdfString and returns its bytes.
        if (fileId != null || cipher == null || cipher.getContext() == null)
            return fileId;
        PdfArray ids = cipher.getContext().getStream();
        if (ids == null || ids.size() == 0)
            return null;
        return ((PdfString)ids.get(0)).getBytes();
    }

    /**
     * Sets the algorithm, revision and key length of a document that is written.
     */
    protected void configureCryptFilters(ConversionOptions options, EncryptionDictionary enc)
            throws PdfException, IOException {
        // A 40-bit key selects /V 1 and /R 2; any other length selects /V 2 and /R 3.
        keyLength = options.getEncryptionKeyLength();
        algorithm = (keyLength == 40) ? 1 : 2;
        version = (keyLength == 40) ? 2 : 3;
        enc.setVersion(algorithm);
        enc.setRevision(version);
        enc.setKeyLength(keyLength);
    }

    protected KeyDerivation createCryptFilter() {
        return new Rc4KeyDerivation();
    }

    /**
     * Checks the password of the holder, first as the user password, then as the owner password,
     * and sets the key of the document.
     */
    public void initialize(PageLayout aLayout, EncryptionDictionary aDict)
            throws PdfException, DocumentOpenException, IOException {
        // Revisions above 4 are rejected before any hashing.
        if (version > 4)
            throw new DocumentOpenException(new StringBuffer("Unsupported security handler revision ").append(version).toString());
        String password = (aLayout == null) ? "" : aLayout.getPassword();
        byte[] o = aDict.getKeyHash(PdfNames.OWNER_HASH);
        byte[] u = aDict.getKeyHash(PdfNames.U);
        int bits = aDict.getPermissions().intValue();
        fileId = getFileId();
        if (fileId == null)
            fileId = new byte[0];

        // The password is first tried as the user password.
        byte[] key = computeKey(pad(password), o, bits);
        if (isUserHash(key, u)) {
            permissions = PermissionsFactory.getInstance().createWithBits(version, bits);
        } else {
            // the password may be the owner password: it unlocks the user password
            byte[] ownerKey = computeOwnerKey(password);
            byte[] user = o;
            if (version == 2) {
                user = rc4(ownerKey, user);
            } else {
                for (int i = 19; i >= 0; i--)
                    user = rc4(xor(ownerKey, i), user);
            }
            // The recovered user password is already padded to 32 bytes, so it goes straight into
            // computeKey.
            key = computeKey(user, o, bits);
            if (!isUserHash(key, u))
                throw new DocumentOpenException("The password is wrong");
            // the owner may do everything
            permissions = PermissionsFactory.getInstance().createWithBits(version, -4);
        }
        keyCalculator.setKey(key);
    }

    /**
     * Compares all 32 bytes of /U for revision 2 but only 16 bytes for later revisions, whose last
     * 16 bytes are filler; u must have at least that many bytes.
     */
    private boolean isUserHash(byte[] key, byte[] u) throws PdfException {
        byte[] computed = computeUserHash(key);
        int n = (version == 2) ? 32 : 16;
        for (int i = 0; i < n; i++) {
            if (computed[i] != u[i])
                return false;
        }
        return true;
    }

    /**
     * The password is taken as ISO-8859-1 bytes and cut to 32, and the rest is filled from the
     * start of PADDING. For example, "abc" becomes 3 bytes plus 29 PADDING bytes, and an empty
     * password becomes PADDING itself.
     */
    private static byte[] pad(String password) {
        byte[] in;
        try {
            in = password.getBytes("ISO-8859-1");
        } catch (java.io.UnsupportedEncodingException e) {
            in = password.getBytes();
        }
        byte[] out = new byte[32];
        int n = Math.min(in.length, 32);
        System.arraycopy(in, 0, out, 0, n);
        System.arraycopy(PADDING, 0, out, n, 32 - n);
        return out;
    }

    /**
     * Revision 2 always uses 5 bytes; otherwise a 128-bit key gives 16 bytes.
     */
    private int keyBytes() {
        return (version == 2) ? 5 : keyLength / 8;
    }

    /** The document key from a padded user password (algorithm 2 of the PDF specification). */
    private byte[] computeKey(byte[] paddedUser, byte[] o, int bits) throws PdfException {
        // Hashes, in order, the padded password, /O, the permissions as four little-endian bytes
        // (-4 gives FC FF FF FF) and the file id. For revision 4 with unencrypted metadata, four
        // 0xFF bytes follow.
        MessageDigest md = CertificateUtils.newDigest();
        md.update(paddedUser);
        md.update(o);
        md.update(new byte[]{(byte)bits, (byte)(bits >> 8), (byte)(bits >> 16), (byte)(bits >> 24)});
        md.update(fileId);
        if (version >= 4 && !encryptMetadata)
            md.update(new byte[]{(byte)-1, (byte)-1, (byte)-1, (byte)-1});
        return shortenKey(md, md.digest());
    }

    /** The key's bytes from the start of the hash, which from revision 3 on is hashed 50 times more. */
    private byte[] shortenKey(MessageDigest md, byte[] hash) {
        // Each extra round hashes only the first n bytes of the previous hash, and the result is
        // cut to n bytes, so n must not exceed the digest length.
        int n = keyBytes();
        if (version >= 3) {
            for (int i = 0; i < 50; i++) {
                md.reset();
                md.update(hash, 0, n);
                hash = md.digest();
            }
        }
        byte[] key = new byte[n];
        System.arraycopy(hash, 0, key, 0, n);
        return key;
    }

    /** The /U value of a document key (algorithms 4 and 5). */
    private byte[] computeUserHash(byte[] key) throws PdfException {
        // Revision 2 encrypts PADDING with the key. Later revisions hash PADDING with the file id,
        // encrypt the hash 20 times (with the key, then with the key XORed with 1 to 19), and keep
        // 16 bytes.
        if (version == 2)
            return rc4(key, PADDING);
        MessageDigest md = CertificateUtils.newDigest();
        md.update(PADDING);
        md.update(fileId);
        byte[] hash = rc4(key, md.digest());
        for (int i = 1; i <= 19; i++)
            hash = rc4(xor(key, i), hash);
        // The last 16 bytes are only PADDING filler; isUserHash never compares them.
        byte[] u = new byte[32];
        System.arraycopy(hash, 0, u, 0, 16);
        System.arraycopy(PADDING, 0, u, 16, 16);
        return u;
    }

    /** The RC4 key made from the owner password (algorithm 3, steps a to d). */
    private byte[] computeOwnerKey(String owner) throws PdfException {
        // The owner password's padded digest is shortened exactly like a document key, including
        // the 50 extra rounds from revision 3.
        MessageDigest md = CertificateUtils.newDigest();
        return shortenKey(md, md.digest(pad(owner)));
    }

    /** The /O value (algorithm 3). */
    private byte[] computeOwnerHash(String owner, String user) throws PdfException {
        byte[] key = computeOwnerKey(owner);
        // The padded user password is encrypted with the owner key, followed from revision 3 by 19
        // more passes keyed with key XOR i.
        byte[] o = rc4(key, pad(user));
        if (version >= 3) {
            for (int i = 1; i <= 19; i++)
                o = rc4(xor(key, i), o);
        }
        return o;
    }

    /**
     * Every byte is XORed with the low eight bits of value, so for example 3 flips the two lowest
     * bits of each byte.
     */
    private static byte[] xor(byte[] key, int value) {
        byte[] result = new byte[key.length];
        for (int i = 0; i < key.length; i++)
            result[i] = (byte)(key[i] ^ value);
        return result;
    }

    /** RC4 encrypts and decrypts alike. */
    protected static byte[] rc4(byte[] key, byte[] data) throws PdfException {
        // Any failure from doFinal is wrapped in CryptException.
        Cipher rc4 = CertificateUtils.createCipher(Cipher.ENCRYPT_MODE, key);
        try {
            return rc4.doFinal(data);
        } catch (Exception e) {
            throw new CryptException(e);
        }
    }

    public PdfStream decryptString(byte[] key, PdfStream anObj) throws PdfException, IOException {
        // Empty data comes back unchanged; otherwise a copy is decrypted and the argument is left
        // as it was.
        if (anObj.getData().getCount() <= 0)
            return anObj;
        PdfStream str = (PdfStream)anObj.copy();
        str.getData().setBuffer(rc4(key, str.getData().toByteArray()));
        return str;
    }

    public void encryptString(byte[] key, PdfStream anObj) throws PdfException, IOException {
        if (anObj.getData().getCount() <= 0)
            return;
        // Unlike decryptString, this overwrites the stream's own data.
        byte[] data = rc4(key, anObj.getData().toByteArray());
        anObj.getData().setBuffer(data);
        // the encrypted data is all the stream holds: an end of line before endstream is not part of it
        if (PdfNumber.isNumeric(anObj.get(PdfNames.Length)))
            anObj.put(PdfNames.Length, new PdfNumber(data.length));
    }

    public PdfString decryptStream(byte[] key, PdfString anObj) throws PdfException {
        // Null or empty bytes come back unchanged. Hex strings stay ByteString, and the result
        // keeps the original's dictionary.
        byte[] bytes = anObj.getBytes();
        if (bytes == null || bytes.length == 0)
            return anObj;
        byte[] data = rc4(key, bytes);
        PdfString result = anObj.isHex() ? new ByteString(data) : new PdfString(data);
        result.setDict(anObj.getDict());
        return result;
    }

    public void encryptStream(byte[] key, PdfString anObj) throws PdfException {
        byte[] bytes = anObj.getBytes();
        if (bytes == null || bytes.length == 0)
            return;
        // Encrypts in place, unlike decryptStream.
        anObj.setBytes(rc4(key, bytes));
    }

    /**
     * Returns the /R value held in version, while getVersion returns the /V value held in
     * algorithm.
     */
    public int getRevision() {
        return version;
    }

    public int getVersion() {
        return algorithm;
    }

    public int getKeyLength() {
        return keyLength;
    }

    public SecurityOptions getPermissions() {
        return permissions;
    }
}
