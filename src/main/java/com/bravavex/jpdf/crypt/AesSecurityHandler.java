/*
 * Encrypts and decrypts PDF stream bodies and string objects with AES in CBC mode, or hands them
 * to the PublicKeySecurityHandler implementation, depending on the crypt filter names held in
 * stringFilter and streamFilter. The first constructor reads those names from an existing
 * encryption dictionary, and configureCryptFilters assigns them when a new dictionary is built
 * from conversion options. The per-object work runs through decryptBytes and encryptBytes2, which
 * keep a 16-byte IV at the front of each payload and use the object key passed in as the AES key.
 * Nearly every branch also depends on the shared static flag EncryptionDictionary.bypassChecks,
 * which configureCryptFilters can invert. An unrecognised filter name adds a warning to the
 * inherited cipher object instead of throwing.
 */
package com.bravavex.jpdf.crypt;

import com.bravavex.jpdf.ConversionOptions;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.messages.ErrorMessage;
import com.bravavex.jpdf.model.AbstractPdfObject;
import com.bravavex.jpdf.model.ByteString;
import com.bravavex.jpdf.model.PdfArray;
import com.bravavex.jpdf.model.PdfDictionary;
import com.bravavex.jpdf.model.PdfName;
import com.bravavex.jpdf.model.PdfNames;
import com.bravavex.jpdf.model.PdfNumber;
import com.bravavex.jpdf.model.PdfStream;
import com.bravavex.jpdf.model.PdfString;
import com.bravavex.util.ByteBuilder;

import java.io.IOException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AesSecurityHandler extends PublicKeySecurityHandler {
    /**
     * Crypt filter method name for PdfString payloads, compared with sameHash against V2, AESV2
     * and AESV3 by decryptStream and encryptStream.
     */
    private PdfName stringFilter;
    /**
     * Crypt filter method name for PdfStream payloads; besides the stream methods, it also drives
     * getVersion and createCryptFilter.
     */
    private PdfName streamFilter;
    /**
     * Built once by the static block; by usage, index 0 is the category of every warning, 1 and 8
     * are prefixes placed before a filter name, 2 and 3 are exception messages, 4 names the crypt
     * filter entry, 5 and 7 are the cipher transformation and key algorithm, and 6 and 9 are
     * length warnings.
     */
    private static final String[] strings;

    static {
        // Each entry is built by XOR-ing every char with a key that cycles through five values by
        // index mod 5 (for example, the char at index 7 uses 7 % 5 = 2, giving 107), and the
        // result is then interned.
        String t1[] = new String[10];
        final char[] a1 = "\024a\010\007P!{\002\032G".toCharArray(); // "Encryption"
        for (int i1 = 0, n1 = a1.length; i1 < n1; i1++)
            a1[i1] = (char) (a1[i1] ^ (switch (i1 % 5) {
                case 0 -> 81;
                case 1 -> 15;
                case 2 -> 107;
                case 3 -> 117;
                default -> 41;
            }));
        t1[0] = new String(a1).intern();
        final char[] a2 = "\004a\000\033F&aK\006]#j\012\030\0112}\022\005]qi\002\031]4}QU".toCharArray(); // "Unknown stream crypt filter: "
        for (int i2 = 0, n2 = a2.length; i2 < n2; i2++)
            a2[i2] = (char) (a2[i2] ^ (switch (i2 % 5) {
                case 0 -> 81;
                case 1 -> 15;
                case 2 -> 107;
                case 3 -> 117;
                default -> 41;
            }));
        t1[1] = new String(a2).intern();
        final char[] a3 = "\004a\030\000Y!`\031\001L5/\010\007P!{K\023@={\016\007\011<j\037\035F5".toCharArray(); // "Unsupported crypt filter method"
        for (int i3 = 0, n3 = a3.length; i3 < n3; i3++)
            a3[i3] = (char) (a3[i3] ^ (switch (i3 % 5) {
                case 0 -> 81;
                case 1 -> 15;
                case 2 -> 107;
                case 3 -> 117;
                default -> 41;
            }));
        t1[2] = new String(a3).intern();
        final char[] a4 = "\004a\030\000Y!`\031\001L5/\030\020J$}\002\001Pqg\012\033M=j\031U[4y\002\006@>a".toCharArray(); // "Unsupported security handler revision"
        for (int i4 = 0, n4 = a4.length; i4 < n4; i4++)
            a4[i4] = (char) (a4[i4] ^ (switch (i4 % 5) {
                case 0 -> 81;
                case 1 -> 15;
                case 2 -> 107;
                case 3 -> 117;
                default -> 41;
            }));
        t1[3] = new String(a4).intern();
        final char[] a5 = "\002{\0176o".toCharArray(); // "StdCF"
        for (int i5 = 0, n5 = a5.length; i5 < n5; i5++)
            a5[i5] = (char) (a5[i5] ^ (switch (i5 % 5) {
                case 0 -> 81;
                case 1 -> 15;
                case 2 -> 107;
                case 3 -> 117;
                default -> 41;
            }));
        t1[4] = new String(a5).intern();
        final char[] a6 = "\020J8Zj\023LD%b\022\\^%H5k\002\033N".toCharArray(); // "AES/CBC/PKCS5Padding"
        for (int i6 = 0, n6 = a6.length; i6 < n6; i6++)
            a6[i6] = (char) (a6[i6] ^ (switch (i6 % 5) {
                case 0 -> 81;
                case 1 -> 15;
                case 2 -> 107;
                case 3 -> 117;
                default -> 41;
            }));
        t1[5] = new String(a6).intern();
        final char[] a7 = "\020J8UM0{\012UE4a\014\001Aqf\030UG>{K\024\011<z\007\001@!c\016UF7/ZC\0113v\037\020Z".toCharArray(); // "AES data length is not a multiple of 16 bytes"
        for (int i7 = 0, n7 = a7.length; i7 < n7; i7++)
            a7[i7] = (char) (a7[i7] ^ (switch (i7 % 5) {
                case 0 -> 81;
                case 1 -> 15;
                case 2 -> 107;
                case 3 -> 117;
                default -> 41;
            }));
        t1[6] = new String(a7).intern();
        final char[] a8 = "\020J8".toCharArray(); // "AES"
        for (int i8 = 0, n8 = a8.length; i8 < n8; i8++)
            a8[i8] = (char) (a8[i8] ^ (switch (i8 % 5) {
                case 0 -> 81;
                case 1 -> 15;
                case 2 -> 107;
                case 3 -> 117;
                default -> 41;
            }));
        t1[7] = new String(a8).intern();
        final char[] a9 = "\004a\000\033F&aK\006]#f\005\022\0112}\022\005]qi\002\031]4}QU".toCharArray(); // "Unknown string crypt filter: "
        for (int i9 = 0, n9 = a9.length; i9 < n9; i9++)
            a9[i9] = (char) (a9[i9] ^ (switch (i9 % 5) {
                case 0 -> 81;
                case 1 -> 15;
                case 2 -> 107;
                case 3 -> 117;
                default -> 41;
            }));
        t1[8] = new String(a9).intern();
        final char[] a10 = "\024a\010\007P!{\016\021\0115n\037\024\011=j\005\022]9/\002\006\011?`\037UHqb\036\031]8\177\007\020\011>iKD\037qm\022\001L\"".toCharArray(); // "Encrypted data length is not a multiple of 16 bytes"
        for (int i10 = 0, n10 = a10.length; i10 < n10; i10++)
            a10[i10] = (char) (a10[i10] ^ (switch (i10 % 5) {
                case 0 -> 81;
                case 1 -> 15;
                case 2 -> 107;
                case 3 -> 117;
                default -> 41;
            }));
        t1[9] = new String(a10).intern();
        strings = t1;
    }

    /**
     * Used when reading a document: the revision becomes version, and both filter fields come from
     * the encryption dictionary's StrF and StmF entries.
     */
    public AesSecurityHandler(EncryptionDictionary enc, KeyDerivation keyDerivation) throws PdfException, IOException {
        super(enc, keyDerivation);
        version = enc.getRevision();
        stringFilter = enc.getStringCryptFilter();
        streamFilter = enc.getStreamCryptFilter();
    }

    /**
     * Used when writing a document; this constructor sets neither filter field itself.
     */
    public AesSecurityHandler(ConversionOptions options, EncryptionDictionary dict) throws PdfException, IOException {
        super(options, dict);
    }

    /**
     * Takes a PdfStream. Image streams, and all streams when bypassChecks is set, come back
     * unchanged. V2 goes to the superclass, AESV2 is decrypted here, AESV3 is returned untouched,
     * and any other name gives a warning.
     */
    public PdfStream decryptString(byte[] objRef, PdfStream str) throws PdfException, IOException {
        if (EncryptionDictionary.bypassChecks) return str;
        if (!str.isImageStream()) {
            if (!EncryptionDictionary.bypassChecks && PdfNames.V2.sameHash(streamFilter))
                return super.decryptString(objRef, str);
            if (EncryptionDictionary.bypassChecks || PdfNames.V2.sameHash(streamFilter) || PdfNames.AESV2.sameHash(streamFilter)) {
                // An empty body has no IV to read, so it is returned as is.
                if (!EncryptionDictionary.bypassChecks && (str.getData().getCount() <= 0)) return str;
                // The decrypted bytes go into the object returned by copy(), not into the stream
                // that was passed in.
                str = (PdfStream) str.copy();
                ByteBuilder data = str.getData();
                byte[] _data = decryptBytes(objRef, data.toByteArray());
                data.setBuffer(_data);
                PdfDictionary _dict = str;
                // Length must follow the new byte count: a 48-byte body (16 IV plus 32 ciphertext)
                // decrypts to between 16 and 31 bytes once padding is removed.
                _dict.put(PdfNames.Length, new PdfNumber(_data.length));
            } else if (!PdfNames.AESV3.sameHash(streamFilter))
                cipher.addWarning(new ErrorMessage(strings[0], new StringBuffer(strings[1]).append(streamFilter).toString()));
        }
        return str;
    }

    /**
     * Takes a PdfString. V2 is delegated, and AESV2 is decrypted into a new object. Null or empty
     * bytes come back as they are.
     */
    public PdfString decryptStream(byte[] objRef, PdfString str) throws PdfException {
        if (!EncryptionDictionary.bypassChecks && PdfNames.V2.sameHash(stringFilter))
            return super.decryptStream(objRef, str);
        if (!EncryptionDictionary.bypassChecks && PdfNames.AESV2.sameHash(stringFilter)) {
            byte[] bytes = str.getBytes();
            if (bytes == null) return str;
            if (bytes.length <= 0) return str;
            byte[] data = decryptBytes(objRef, bytes.clone());
            PdfString result;
            // A hex string stays hex by being wrapped in ByteString, and the owning dictionary is
            // carried over so the result can replace the original.
            if (str.isHex()) result = new ByteString(data);
            else result = new PdfString(data);
            result.setDict(str.getDict());
            return result;
        } else if (!(EncryptionDictionary.bypassChecks ? PdfNames.V2.sameHash(stringFilter) : PdfNames.AESV3.sameHash(stringFilter))) {
            cipher.addWarning(new ErrorMessage(strings[0], new StringBuffer(strings[8]).append(stringFilter).toString()));
        }
        return str;
    }

    /**
     * Unlike decryption, this changes the given stream in place. A 20-byte body becomes 16 IV
     * bytes plus 32 ciphertext bytes, so Length is rewritten to 48.
     */
    public void encryptString(byte[] objRef, PdfStream str) throws PdfException, IOException {
        if (!EncryptionDictionary.bypassChecks && PdfNames.V2.sameHash(streamFilter)) {
            super.encryptString(objRef, str);
            return;
        }
        if (!EncryptionDictionary.bypassChecks && PdfNames.AESV2.sameHash(streamFilter)) {
            ByteBuilder data = str.getData();
            if (data.getCount() <= 0) return;
            byte[] _data = encryptBytes2(objRef, data.toByteArray());
            data.setBuffer(_data);
            PdfDictionary dict = str;
            dict.put(PdfNames.Length, new PdfNumber(_data.length));
        } else if (!(EncryptionDictionary.bypassChecks ? PdfNames.V2.sameHash(streamFilter) : PdfNames.AESV3.sameHash(streamFilter))) {
            cipher.addWarning(new ErrorMessage(strings[0], new StringBuffer(strings[1]).append(streamFilter).toString()));
        }
    }

    /**
     * No empty check is made here, so an empty string becomes 32 bytes: a 16-byte IV plus one full
     * block of padding.
     */
    public void encryptStream(byte[] objRef, PdfString str) throws PdfException {
        if (!EncryptionDictionary.bypassChecks && PdfNames.V2.sameHash(stringFilter)) {
            super.encryptStream(objRef, str);
            return;
        }
        if (!EncryptionDictionary.bypassChecks && PdfNames.AESV2.sameHash(stringFilter))
            str.setBytes(encryptBytes2(objRef, str.getBytes()));
        else if (!(EncryptionDictionary.bypassChecks ? PdfNames.V2.sameHash(stringFilter) : PdfNames.AESV3.sameHash(stringFilter))) {
            cipher.addWarning(new ErrorMessage(strings[0], new StringBuffer(strings[8]).append(stringFilter).toString()));
        }
    }

    /**
     * Payload layout is IV (16 bytes), then ciphertext, then up to one stray tail. For n = 50 with
     * a final CR LF, no warning is added and 50 - 16 - 2 = 32 ciphertext bytes are decrypted.
     * objRef is used directly as the AES key, so its length must be a valid AES key size or init
     * fails.
     */
    private byte[] decryptBytes(byte[] objRef, byte[] data) throws PdfException {
        int n = data.length, channels = n % 16;
        if (!EncryptionDictionary.bypassChecks) {
            // a trailing CR, LF or CRLF after the last block is tolerated
            if (((n % 16) != 0)
                    && !(((n % 16) == 2) && (data[n - 2] == 13) && (data[n - 1] == 10))
                    && !(((n % 16) == 1) && ((data[n - 1] == 10) || (data[n - 1] == 13))))
                cipher.addWarning(new ErrorMessage(strings[0], strings[6]));
            // In normal mode, the IV length is fixed at the AES block size no matter what the
            // remainder was.
            channels = 16;
        }
        byte[] iv = new byte[channels];
        // This runs outside the try block, so data shorter than 16 bytes throws here without being
        // wrapped in PdfException.
        System.arraycopy(data, 0, iv, 0, 16);
        try {
            Cipher cipher = Cipher.getInstance(strings[5]);
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(objRef, strings[7]), new IvParameterSpec(iv));
            // doFinal removes the PKCS5 padding; a wrong key or damaged data makes it throw, and
            // the error is rethrown as PdfException.
            return cipher.doFinal(data, 16, n - 16 - (n % 16));
        } catch (Exception ex) {
            throw new PdfException(ex);
        }
    }

    /**
     * Every call draws a fresh random IV. The capacity of data length + 32 covers the IV and at
     * most one added padding block.
     */
    private byte[] encryptBytes2(byte[] objRef, byte[] data) throws PdfException {
        ByteBuilder output = new ByteBuilder(data.length + 16 + 16);
        byte[] iv = new byte[16];
        SecureRandom random = new SecureRandom();
        random.nextBytes(iv);
        // the random IV is written in front of the encrypted data
        output.append(iv);
        // This local cipher shadows the inherited field, which is why the warning below uses
        // this.cipher.
        Cipher cipher;
        try {
            cipher = Cipher.getInstance(strings[5]);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(objRef, strings[7]), new IvParameterSpec(iv));
            output.append(cipher.doFinal(data, 0, data.length));
        } catch (Exception ex) {
            throw new PdfException(ex);
        }
        byte[] _data = output.toByteArray();
        if (EncryptionDictionary.bypassChecks || ((_data.length % 16) == 0)) return _data;
        this.cipher.addWarning(new ErrorMessage(strings[0], strings[9]));
        return _data;
    }

    /**
     * Returns 66 for AES key derivation and 65 for RC4, the same codes configureCryptFilters maps
     * to AESV2 and V2. For any other calculator, it falls back on streamFilter.
     */
    public int getVersion() {
        if (EncryptionDictionary.bypassChecks) return (keyCalculator instanceof AesKeyDerivation) ? 1 : 0;
        if (!EncryptionDictionary.bypassChecks && (keyCalculator instanceof AesKeyDerivation)) return 66;
        if (!EncryptionDictionary.bypassChecks && (keyCalculator instanceof Rc4KeyDerivation)) return 65;
        if (EncryptionDictionary.bypassChecks || PdfNames.V2.sameHash(streamFilter)) return 65;
        return 66;
    }

    /**
     * Only a V2 stream filter selects RC4; any other name selects AES.
     */
    protected KeyDerivation createCryptFilter() {
        if (PdfNames.V2.sameHash(streamFilter))
            return new Rc4KeyDerivation();
        else
            return new AesKeyDerivation();
    }

    /**
     * Permission flags choose the filter method (66 gives AESV2, 65 gives V2, anything else
     * throws). One crypt filter dictionary is built with Length in bytes (128 bits gives 16) and
     * AuthEvent DocOpen. Page mode then chooses revision 4 (value 33) or 131101 (value 34), and
     * any other value throws.
     */
    protected void configureCryptFilters(ConversionOptions options, EncryptionDictionary enc) throws PdfException, IOException {
        PdfName name, filterMethod;
        PdfDictionary newCryptDict, cryptFilters;
        int permissions = options.getPermissionFlags();
        int ALversion = options.getPageMode();
        algorithm = 4;
        enc.setVersion(algorithm);
        keyLength = options.getEncryptionKeyLength();
        enc.setKeyLength(keyLength);
        newCryptDict = new PdfDictionary();
        newCryptDict.put(PdfNames.Length, new PdfNumber(keyLength / 8));
        newCryptDict.put(PdfNames.AuthEvent, PdfNames.DocOpen);
        // With bypassChecks set, this always throws, even after setting both filters to V2.
        if (EncryptionDictionary.bypassChecks) {
            if (permissions == 66) {
                filterMethod = PdfNames.V2;
                newCryptDict.put(PdfNames.CFM, filterMethod);
                stringFilter = filterMethod;
                streamFilter = filterMethod;
            }
            throw new PdfException(strings[2]);
        }
        if (permissions == 66) {
            filterMethod = PdfNames.AESV2;
            newCryptDict.put(PdfNames.CFM, filterMethod);
            stringFilter = filterMethod;
            streamFilter = filterMethod;
        } else if (permissions == 65) {
            filterMethod = PdfNames.V2;
            newCryptDict.put(PdfNames.CFM, filterMethod);
            stringFilter = filterMethod;
            streamFilter = filterMethod;
        } else throw new PdfException(strings[2]);
        // StmF and StrF both point at this one entry, which setRecipients later finds again
        // through StmF.
        name = PdfName.forSlashedName(strings[4], true);
        cryptFilters = new PdfDictionary();
        cryptFilters.put(name, newCryptDict);
        enc.setCryptFilter(cryptFilters);
        enc.setStreamCryptFilter(name);
        enc.setStringCryptFilter(name);
        if (ALversion == 33) {
            enc.setOwnerKey(PdfNames.Identity);
            enc.setEmbeddedFileFilter(null);
            version = 4;
            enc.setRevision(version);
        } else if (ALversion == 34) {
            enc.setOwnerKey(PdfNames.StdCF);
            enc.setEmbeddedFileFilter(PdfNames.DefaultCryptFilter);
            version = 131101;
            enc.setRevision(version);
        } else throw new PdfException(strings[3]);
        // Because this can invert the static flag, configureCryptFilters changes how every later
        // call in this class behaves.
        if (AbstractPdfObject.counter != 0)
            EncryptionDictionary.bypassChecks = !EncryptionDictionary.bypassChecks;
    }

    /**
     * Relies on StmF naming an entry in the crypt filter dictionary, as configureCryptFilters sets
     * up; otherwise the lookup or the casts fail.
     */
    protected void setRecipients(EncryptionDictionary enc, PdfArray recipients) throws PdfException, IOException {
        PdfName stf = (PdfName) enc.get(PdfNames.StmF);
        PdfDictionary dict = (PdfDictionary) enc.getCryptFilter().get(stf);
        dict.put(PdfNames.Recipients, recipients);
    }
}
