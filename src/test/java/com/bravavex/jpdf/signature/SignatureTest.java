/*
 * Signs a field in a fresh one-page document with generated RSA keys and hand-built X.509
 * certificates. Each test saves the result and checks both the written bytes and the verification
 * report read back through the certificate store. The two key pairs are made once for the class,
 * and certificate() can pair any subject key with any issuer key. That lets the tests build
 * matching, mismatched, expired, foreign-issued and rooted credentials. In the report, an Error
 * line comes with isComplete false, while warnings alone leave it true.
 */
package com.bravavex.jpdf.signature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bravavex.jpdf.DocumentSettings;
import com.bravavex.jpdf.TestPdfs;
import com.bravavex.jpdf.font.SignatureField;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.X509Certificate;
import java.util.Date;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** A signature field signed (CMS, /ByteRange, /Contents on save) and its signature verified. */
public class SignatureTest {

  private static final long DAY = 86400000L;
  private static final String PAGE = "/MediaBox [0 0 300 300]";

  /**
   * Incremented before each use, so certificates get serials 1, 2, 3 and so on, counted across the
   * whole class.
   */
  private static int serial;
  private static KeyPair me;
  private static KeyPair other;

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @BeforeClass
  public static void keys() throws Exception {
    KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
    generator.initialize(1024);
    me = generator.generateKeyPair();
    other = generator.generateKeyPair();
  }

  /**
   * The subject key and the signing key are separate parameters, so a certificate is self-signed
   * only when both names and both halves of the key pair match; from and to are epoch
   * milliseconds.
   */
  static X509Certificate certificate(String subject, PublicKey key, String issuer, PrivateKey issuerKey,
      long from, long to) throws Exception {
    return new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(new X500Name(issuer),
        BigInteger.valueOf(++serial), new Date(from), new Date(to), new X500Name(subject), key)
        .build(new JcaContentSignerBuilder("SHA256withRSA").build(issuerKey)));
  }

  static X509Certificate selfSigned(KeyPair pair) throws Exception {
    long now = System.currentTimeMillis();
    // Valid from one day before now to one day after, so the signing time falls inside the period.
    return certificate("CN=Signer", pair.getPublic(), "CN=Signer", pair.getPrivate(), now - DAY, now + DAY);
  }

  /** Signs field Sig1 on page 1 and saves; returns the saved bytes. */
  private byte[] sign(PrivateKey key, X509Certificate... chain) throws Exception {
    // PAGE gives a 300x300 media box, and Sig1 is placed at (50,50) with size 200x60 on page 1.
    DocumentSettings ds = new DocumentSettings(TestPdfs.onePage(PAGE, "", ""));
    SignatureField field = SignatureField.createAt(ds, "Sig1", 1, new Rectangle2D.Double(50, 50, 200, 60));
    field.sign(key, chain);
    field.setDetails("Approved", "Lab", "signer@example.org");
    File file = new File(tmp.getRoot(), "signed.pdf");
    ds.saveAs(file);
    ds.close();
    return Files.readAllBytes(file.toPath());
  }

  private static ElementList report(byte[] pdf) throws Exception {
    // Reopens the bytes and returns the verification report of Sig1.
    return new DocumentSettings(pdf).getCertificateStore().getCertificate("Sig1").getPreview();
  }

  @Test
  public void signsAndVerifies() throws Exception {
    X509Certificate cert = selfSigned(me);
    byte[] pdf = sign(me.getPrivate(), cert);
    String text = new String(pdf, StandardCharsets.ISO_8859_1);
    assertTrue(text.contains("/SubFilter /adbe.pkcs7.detached"));
    assertTrue(text.contains("/ByteRange ["));

    SignatureField field = new DocumentSettings(pdf).getCertificateStore().getCertificate("Sig1");
    assertTrue(field.isSigned());
    assertEquals(cert, field.getCertificates()[0]);
    assertEquals("Lab", field.getLocation());
    assertEquals("signer@example.org", field.getContactInfo());
    ElementList report = field.getPreview();
    assertTrue(report.toString(), report.isComplete());
    assertFalse(report.toString(), report.toString().contains("Warning"));

    // one byte of the signed range changed
    int at = text.indexOf(PAGE) + PAGE.length() - 2;
    // Worked example: PAGE ends "300 300]", and the offset points at the last '0' before ']', so
    // the value becomes 302. The byte count is unchanged, so every offset and the /ByteRange stay
    // valid and only the digest check fails.
    pdf[at] = '2';
    ElementList changed = report(pdf);
    assertFalse(changed.isComplete());
    assertTrue(changed.toString(), changed.toString().contains(
        "Error: The signature does not match the signed bytes"));
  }

  /**
   * An expired certificate, a key that is not the certificate's, a lone certificate of another issuer, and a
   * chain up to its root.
   */
  @Test
  public void reportsEachKindOfCredentials() throws Exception {
    long now = System.currentTimeMillis();
    // Valid from nine days ago until one day ago, so signing now falls after its end.
    X509Certificate expired = certificate("CN=Old", me.getPublic(), "CN=Old", me.getPrivate(), now - 9 * DAY,
        now - DAY);
    ElementList report = report(sign(me.getPrivate(), expired));
    assertTrue(report.toString(), report.toString().contains(
        "Warning: A certificate was not valid at the signing time"));

    // The signature is made with other's private key but carries me's certificate, so it cannot
    // match that certificate's public key.
    report = report(sign(other.getPrivate(), selfSigned(me)));
    assertFalse(report.isComplete());
    assertTrue(report.toString(), report.toString().contains("Error: The signature does not match"));

    // CN=Me holds me's key but is signed by other's key under the name CN=CA. Sent alone, it is
    // neither self-signed nor backed by its issuer, which gives a warning while the report stays
    // complete.
    X509Certificate issued = certificate("CN=Me", me.getPublic(), "CN=CA", other.getPrivate(), now - DAY, now + DAY);
    report = report(sign(me.getPrivate(), issued));
    assertTrue(report.isComplete());
    assertTrue(report.toString(), report.toString().contains(
        "Warning: The chain holds one certificate, which is not self-signed"));

    // A self-signed CN=CA over other's key; with it after issued, each certificate can be checked
    // against the next one.
    X509Certificate root = certificate("CN=CA", other.getPublic(), "CN=CA", other.getPrivate(), now - DAY, now + DAY);
    report = report(sign(me.getPrivate(), issued, root));
    assertTrue(report.toString(), report.isComplete());
    assertTrue(report.toString(), report.toString().contains("OK: Each certificate of the chain is signed by the next one"));
  }
}
