package com.bravavex.jpdf.digest;

import com.bravavex.jpdf.ByteReader;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.model.ByteString;
import com.bravavex.jpdf.model.PdfArray;
import com.bravavex.jpdf.model.PdfDictionary;
import com.bravavex.jpdf.model.PdfName;
import com.bravavex.jpdf.model.PdfNames;
import com.bravavex.jpdf.model.PdfNumber;
import com.bravavex.jpdf.model.PdfObject;
import com.bravavex.jpdf.model.PdfString;
import com.bravavex.jpdf.model.digest.DigestException;
import com.bravavex.jpdf.signature.Signer;
import com.bravavex.util.ByteBuilder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAKey;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.TimeZone;

import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;

/**
 * The signature dictionary (/Type /Sig) of a signature field: who signed, when and why, the byte
 * ranges of the file that are signed and the CMS signature (/Contents) over them. A signature that
 * is still to be made holds a {@link DigestSignature}; when the document is saved, the cross-reference
 * table writes the ranges, feeds the signed bytes to it and puts the signature into /Contents.
 */
public class PdfFontEntry extends PdfDictionary {

    /** The room kept for the signature in /Contents, in bytes, when no better estimate is known. */
    private static final int DEFAULT_SIZE = 8192;

    /** Offset of the /Contents string ('<') and offset after it ('>'), inside the written object. */
    public int offset;
    public int length;

    /** The index of the chunk of the written object in the chunks of a save. */
    public int chunkIndex;

    /**
     * Null until sign or setDigestSignature is called; copies share it.
     */
    private DigestSignature builder;

    /** The entry this one is a copy of (an encrypted copy is what is written), or null. */
    private PdfFontEntry origin;

    private boolean changed;

    public PdfFontEntry() {
    }

    private PdfFontEntry(PdfFontEntry entry) {
        super(entry);
        builder = entry.builder;
        // A copy of a copy still points at the first entry, so the offsets written by any copy
        // reach that entry.
        origin = (entry.origin != null) ? entry.origin : entry;
    }

    public PdfObject copy() {
        return new PdfFontEntry(this);
    }

    public static boolean isFontEntry(PdfObject object) {
        return object instanceof PdfFontEntry;
    }

    /** Signature dictionaries are left out of object digests. */
    public static boolean isIgnored(PdfObject object) {
        return object instanceof PdfFontEntry;
    }

    /** Sets up a new signature dictionary. */
    public void initialize() throws PdfException, IOException {
        setType(PdfNames.SIG);
        // /M starts as the time of creation; setDigestSignature later replaces it with the
        // signer's time.
        setSigningTime(new GregorianCalendar());
    }

    public PdfString getName() throws PdfException, IOException {
        return (PdfString)get(PdfNames.NAME);
    }

    public void setName(PdfString name) throws PdfException, IOException {
        put(PdfNames.NAME, name);
    }

    public PdfString getLocation() throws PdfException, IOException {
        return (PdfString)get(PdfNames.SIG_LOCATION);
    }

    public PdfString getContactInfo() throws PdfException, IOException {
        return (PdfString)get(PdfNames.CONTACT_INFO);
    }

    /** The reason of the signing. */
    public PdfString getComments() throws PdfException, IOException {
        return (PdfString)get(PdfNames.REASON);
    }

    public void setLocation(PdfString location) throws PdfException, IOException {
        put(PdfNames.SIG_LOCATION, location);
    }

    public void setContactInfo(PdfString contact) throws PdfException, IOException {
        put(PdfNames.CONTACT_INFO, contact);
    }

    public void setComments(PdfString reason) throws PdfException, IOException {
        put(PdfNames.REASON, reason);
    }

    /** The signing time (/M), or now when the dictionary has none. */
    public Calendar getSigningTime() throws PdfException, IOException {
        Calendar calendar = new GregorianCalendar();
        PdfString m = (PdfString)get(PdfNames.SIGNING_TIME);
        if (m == null)
            return calendar;
        // ISO-8859-1 maps each byte to one char, so the digits read exactly as written.
        String text = new String(m.getBytes(), "ISO-8859-1");
        if (text.startsWith("D:"))
            text = text.substring(2);
        try {
            // Missing fields take their least values: four digits of year alone are padded with
            // 0101000000, giving January 1 at midnight.
            String digits = (text + "00000101000000").substring(0, 14);
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
            // The zone follows the 14 digits: +05'30' becomes +0530 and then GMT+05:30; no zone
            // counts as UTC.
            String zone = text.length() > 14 ? text.substring(14).replace("'", "") : "Z";
            format.setTimeZone(TimeZone.getTimeZone(zone.startsWith("Z") ? "UTC" : "GMT" + zone.substring(0, 1)
                    + (zone.length() >= 5 ? zone.substring(1, 3) + ":" + zone.substring(3, 5) : zone.substring(1))));
            calendar.setTime(format.parse(digits));
        } catch (Exception e) {
            // an unreadable date counts as now
        }
        return calendar;
    }

    /** The signing time as written (/M): it goes into the file identifier of a signed document. */
    public PdfString getDigest() throws PdfException, IOException {
        PdfString m = (PdfString)get(PdfNames.SIGNING_TIME);
        return m == null ? new PdfString("") : m;
    }

    public void setSigningTime(Calendar calendar) throws PdfException, IOException {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        // Written in UTC with the Z suffix, so the value does not depend on the default time zone.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        put(PdfNames.SIGNING_TIME, new PdfString("D:" + format.format(calendar.getTime()) + "Z"));
    }

    /** The /ByteRange array, or <code>null</code>. */
    public PdfArray getByteRanges() throws PdfException, IOException {
        return (PdfArray)get(PdfNames.BYTE_RANGE);
    }

    /** Sets the /ByteRange array. */
    public void setEntry(PdfArray ranges) throws PdfException, IOException {
        put(PdfNames.BYTE_RANGE, ranges);
    }

    /** The bytes of /Contents as written, padding included. */
    public byte[] getRangeValues() throws PdfException, IOException {
        PdfString contents = (PdfString)get(PdfNames.contentsKey);
        return contents == null ? new byte[0] : contents.getBytes();
    }

    /** The CMS signature of /Contents, without the padding zeros that follow it. */
    public byte[] getContents() throws PdfException, IOException {
        byte[] data = getRangeValues();
        int n = data.length;
        // the DER length tells where the signature ends
        if (n > 4 && data[0] == 0x30) {
            int len = data[1] & 0xFF;
            int head = 2;
            // In short form len is the length itself; in long form its low 7 bits count the length
            // bytes, so 30 82 12 34 gives 0x1234 bytes after a 4-byte header.
            if (len > 0x80) {
                int count = len & 0x7F;
                len = 0;
                for (int i = 0; i < count; i++)
                    len = (len << 8) | (data[2 + i] & 0xFF);
                head += count;
            }
            // A length running past the buffer leaves the whole buffer.
            if (head + len <= n)
                n = head + len;
        }
        byte[] result = new byte[n];
        System.arraycopy(data, 0, result, 0, n);
        return result;
    }

    /** The bytes of the file that the byte ranges cover. */
    public InputStream getContentStream() throws PdfException, IOException {
        return new ByteArrayInputStream(getSignedBytes());
    }

    private byte[] getSignedBytes() throws PdfException, IOException {
        PdfArray ranges = getByteRanges();
        if (ranges == null)
            throw new DigestException("The signature has no byte ranges");
        int[] values = ranges.toIntArray();
        ByteReader reader = getDocument().getReader();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // /ByteRange holds pairs of start and count; a last number without a partner is ignored.
        for (int i = 0; i + 1 < values.length; i += 2) {
            int start = values[i];
            int count = values[i + 1];
            if (start < 0 || count < 0 || start + count > reader.length())
                throw new DigestException("The byte ranges lie outside the file");
            byte[] part = new byte[count];
            reader.seek(start);
            reader.read(part, count);
            out.write(part, 0, count);
        }
        return out.toByteArray();
    }

    private CMSSignedData getSignedData() throws PdfException, IOException {
        try {
            // The signature is detached: the signed bytes are supplied here, not read from the CMS
            // data.
            return new CMSSignedData(new CMSProcessableByteArray(getSignedBytes()), getContents());
        } catch (Exception e) {
            throw new DigestException("The signature cannot be read: " + e.getMessage());
        }
    }

    /** The certificates of the signature, the signer's first. */
    public X509Certificate[] getCertificates() throws PdfException, IOException {
        try {
            CMSSignedData data = getSignedData();
            JcaX509CertificateConverter converter = new JcaX509CertificateConverter();
            Collection all = data.getCertificates().getMatches(null);
            X509Certificate[] result = new X509Certificate[all.size()];
            // Only the first signer is looked at.
            SignerInformation info = data.getSignerInfos().getSigners().iterator().next();
            int n = 1;
            for (Iterator i = all.iterator(); i.hasNext();) {
                X509CertificateHolder holder = (X509CertificateHolder)i.next();
                X509Certificate certificate = converter.getCertificate(holder);
                // The certificate that matches the signer id goes first and the others follow in
                // their order; result has exactly one slot per certificate.
                if (result[0] == null && info.getSID().match(holder))
                    result[0] = certificate;
                else if (n < result.length)
                    result[n++] = certificate;
            }
            if (result[0] == null)
                throw new DigestException("The signer's certificate is missing");
            return result;
        } catch (PdfException e) {
            throw e;
        } catch (Exception e) {
            throw new DigestException("The certificates cannot be read: " + e.getMessage());
        }
    }

    /** Checks the CMS signature against the signed bytes and the signer's certificate. */
    public boolean isSignerPresent() throws PdfException, IOException {
        // Any failure, including a missing signer certificate, gives false rather than an
        // exception.
        try {
            CMSSignedData data = getSignedData();
            SignerInformation info = data.getSignerInfos().getSigners().iterator().next();
            X509Certificate signer = getCertificates()[0];
            return info.verify(new JcaSimpleSignerInfoVerifierBuilder().build(signer));
        } catch (Exception e) {
            return false;
        }
    }

    /** Whether the dictionary holds a signature, or one is to be made when the document is saved. */
    public boolean isValid() throws PdfException, IOException {
        return builder != null || containsKey(PdfNames.contentsKey);
    }

    /** Makes the signature with the private key and its chain when the document is saved. */
    public void sign(final PrivateKey key, final X509Certificate[] chain) throws PdfException, IOException {
        // The digest is always SHA-256; the key's algorithm names the rest, so an RSA key gives
        // SHA256withRSA.
        final String algorithm = "SHA256with" + key.getAlgorithm();
        setDigestSignature(new DigestSignature(new Signer() {
            private Signature signature;

            public void update(byte data) throws SignatureException {
                signature.update(data);
            }

            public int getSignatureLength() {
                // An RSA signature is as long as the modulus: a 2048-bit key gives (2048 + 7) / 8
                // = 256 bytes; any other key is given 512.
                return (key instanceof RSAKey) ? (((RSAKey)key).getModulus().bitLength() + 7) / 8 : 512;
            }

            public byte[] getSignature() throws SignatureException {
                return signature.sign();
            }

            public void init() throws InvalidKeyException, NoSuchAlgorithmException {
                // Each init starts a new Signature object.
                signature = Signature.getInstance(algorithm);
                signature.initSign(key);
            }

            public X509Certificate[] getCertificates() {
                return chain;
            }
        }));
    }

    /** Sets the signer that makes the signature when the document is saved. */
    public void setDigestSignature(DigestSignature signature) throws PdfException, IOException {
        builder = signature;
        Signer signer = signature.getSigner();
        put(PdfNames.FILTER, PdfName.forName(signer.getFilter()));
        put(PdfNames.SUB_FILTER, PdfName.forName(signer.getSubFilter()));
        setSigningTime(signer.getSigningTime());
        // Placeholder ranges; the real ones are written over them on save.
        put(PdfNames.BYTE_RANGE, new PdfArray(new int[]{0, 0, 0, 0}));
        // /Contents is zero-filled to the signer's length, which keeps room for the signature;
        // getContents strips the padding again.
        put(PdfNames.contentsKey, new ByteString(new byte[signature.getLength()]));
        changed = true;
    }

    public DigestSignature getBuilder() {
        return builder;
    }

    /** The buffer of /Contents that the signature is copied into. */
    public byte[] getData() throws PdfException, IOException {
        PdfString contents = (PdfString)get(PdfNames.contentsKey);
        return contents == null ? null : contents.getBytes();
    }

    public void setChanged(boolean flag) {
        changed = flag;
    }

    public boolean isChanged() {
        return changed;
    }

    /**
     * Writes the dictionary; the numbers of /ByteRange take a fixed width so that the ranges can be
     * filled in without moving any byte, and the place of /Contents is recorded.
     */
    public void write(ByteBuilder out) throws IOException, PdfException {
        // the object is written into a buffer of its own: the offsets count from its header
        out.appendString("<<");
        for (Iterator i = keyIterator(); i.hasNext();) {
            PdfName key = (PdfName)i.next();
            PdfObject value = (PdfObject)getMap().get(key);
            key.write(out);
            out.append(' ');
            if (PdfNames.BYTE_RANGE.sameHash(key) && PdfArray.isArray(value)) {
                int[] values = ((PdfArray)value).toIntArray();
                out.append('[');
                for (int j = 0; j < values.length; j++) {
                    String number = String.valueOf(values[j]);
                    out.appendString(number);
                    // Each number is padded to 10 characters, so 0 and 1234567 take the same width
                    // and the real ranges can be written over the placeholders without shifting
                    // any byte.
                    for (int k = number.length(); k < 10; k++)
                        out.append(' ');
                }
                out.append(']');
            } else if (PdfNames.contentsKey.sameHash(key)) {
                // offset is taken before the string, at its '<', and length after its '>'; both
                // count from the start of this object.
                offset = out.getCount();
                value.write(out);
                length = out.getCount();
            } else {
                value.write(out);
            }
        }
        out.appendString(">>");
        // A written copy hands the offsets back to the entry it was copied from.
        if (origin != null) {
            origin.offset = offset;
            origin.length = length;
        }
    }
}
