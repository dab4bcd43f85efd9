/*
 * Generates a self-signed CA certificate and a certificate it issues, once for the whole class,
 * then feeds them to a document's CertificateStore in several containers. These are JKS and
 * PKCS#12 keystores written here, a certificate-only CMS bundle, and FDF files that carry
 * hex-encoded certificates under /Cert or /Contacts. Each loader returns a KeyStore that the tests
 * query by alias. Chain building, the self-signed check and key matching go through
 * CertificateUtils on the same certificates.
 */
package com.bravavex.jpdf.certificates;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.bravavex.jpdf.CertificateStore;
import com.bravavex.jpdf.DocumentSettings;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.TestPdfs;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HexFormat;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaCertStore;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.cms.CMSAbsentContent;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.BeforeClass;
import org.junit.Test;

/** Keystores (JKS, PKCS#12), PKCS#7 bundles and FDF certificate files through CertificateStore. */
public class CertificatesTest {

  /**
   * Protects both the key entry and the whole keystore, so opening with any other password must
   * fail.
   */
  private static final char[] PASSWORD = "secret".toCharArray();

  /**
   * Set once by certificates() before any test runs; the tests only read them.
   */
  private static KeyPair caKeys;
  private static KeyPair myKeys;
  private static X509Certificate ca;
  private static X509Certificate mine;

  /**
   * RSA at 1024 bits, the size loadsKeyStoresOfEachKind reads back; the CA signs itself with
   * serial 1 and signs mine with serial 2.
   */
  @BeforeClass
  public static void certificates() throws Exception {
    KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
    generator.initialize(1024);
    caKeys = generator.generateKeyPair();
    myKeys = generator.generateKeyPair();
    ca = certificate("CN=Test CA", caKeys.getPublic(), "CN=Test CA", caKeys.getPrivate(), 1);
    mine = certificate("CN=Me", myKeys.getPublic(), "CN=Test CA", caKeys.getPrivate(), 2);
  }

  private static X509Certificate certificate(String subject, PublicKey key, String issuer, PrivateKey issuerKey,
      int serial) throws Exception {
    // Valid from one day before now to one day after (86400000 ms is 24 hours), so the
    // certificates are current whenever the test runs; each is signed with SHA256withRSA by the
    // issuer's private key.
    long now = System.currentTimeMillis();
    return new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(new X500Name(issuer),
        BigInteger.valueOf(serial), new Date(now - 86400000L), new Date(now + 86400000L), new X500Name(subject), key)
        .build(new JcaContentSignerBuilder("SHA256withRSA").build(issuerKey)));
  }

  /**
   * Reaches a CertificateStore through the settings of a newly built one-page document; each call
   * makes a new store.
   */
  private static CertificateStore store() throws Exception {
    return new DocumentSettings(TestPdfs.onePage("", "", "")).getCertificateStore();
  }

  /**
   * load(null, null) starts an empty keystore of the given type; its one entry, alias me, holds my
   * private key with the chain mine then ca.
   */
  private static byte[] keyStore(String type) throws Exception {
    KeyStore ks = KeyStore.getInstance(type);
    ks.load(null, null);
    ks.setKeyEntry("me", myKeys.getPrivate(), PASSWORD, new Certificate[] {mine, ca});
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    ks.store(out, PASSWORD);
    return out.toByteArray();
  }

  /** An FDF file with the given body for the /FDF dictionary. */
  private static byte[] fdf(String body) {
    // ISO-8859-1 maps each byte to one char and back, so binary bytes survive the trip through
    // String; the new header is as long as the old one, so every offset after it stays the same.
    String pdf = new String(TestPdfs.build("", "<< /FDF << " + body + " >> >>"), StandardCharsets.ISO_8859_1);
    return pdf.replace("%PDF-1.4", "%FDF-1.2").getBytes(StandardCharsets.ISO_8859_1);
  }

  /**
   * The certificate's DER encoding as a PDF hex string in angle brackets, the form /Cert takes.
   */
  private static String hex(Certificate cert) throws Exception {
    return "<" + HexFormat.of().formatHex(cert.getEncoded()) + ">";
  }

  @Test
  public void loadsKeyStoresOfEachKind() throws Exception {
    CertificateStore store = store();
    for (String type : new String[] {"JKS", "PKCS12"}) {
      // Both keystore types are opened with the type given explicitly and the password used to
      // write them.
      KeyStore ks = store.loadKeyStore(new ByteArrayInputStream(keyStore(type)), type, PASSWORD);
      assertTrue(type, ks.isKeyEntry("me"));
      assertEquals(mine, ks.getCertificateChain("me")[0]);
      assertEquals(1024, CertificateUtils.getKeySize((X509Certificate) ks.getCertificate("me")));
    }
    try {
      // A wrong password on a PKCS#12 store must surface as an IOException.
      store.loadKeyStore(new ByteArrayInputStream(keyStore("PKCS12")), "PKCS12", "wrong".toCharArray());
      fail("opened with a wrong password");
    } catch (IOException expected) {
      // refused
    }

    // CMS signed data with no content and no signers, carrying only the two certificates, as a
    // .p7b bundle does.
    CMSSignedDataGenerator bundle = new CMSSignedDataGenerator();
    bundle.addCertificates(new JcaCertStore(Arrays.asList(mine, ca)));
    byte[] p7b = bundle.generate(new CMSAbsentContent()).getEncoded();
    KeyStore fromP7b = store.loadPkcs12KeyStore(new ByteArrayInputStream(p7b));
    // The aliases match the serial numbers, 1 for ca and 2 for mine.
    assertEquals(Arrays.asList("1", "2"), sorted(fromP7b));

    // The one-argument loadKeyStore works out the kind from the bytes; mine, the only certificate
    // in this file, is still found under its serial 2.
    KeyStore fromFdf = store.loadKeyStore(new ByteArrayInputStream(fdf("/Cert " + hex(mine))));
    assertEquals(mine, fromFdf.getCertificate("2"));
    KeyStore contacts = store.loadJksKeyStore(new ByteArrayInputStream(
        fdf("/Contacts [ << /Cert " + hex(ca) + " >> << /Cert " + hex(mine) + " >> ]")));
    assertEquals(Arrays.asList("1", "2"), sorted(contacts));
  }

  /**
   * KeyStore.aliases promises no order, so the tests compare sorted lists.
   */
  private static java.util.List<String> sorted(KeyStore ks) throws Exception {
    java.util.List<String> aliases = Collections.list(ks.aliases());
    Collections.sort(aliases);
    return aliases;
  }

  @Test
  public void refusesAnFdfFileOfTheOtherKind() throws Exception {
    try {
      // A PDF rather than an FDF is handed to the same one-argument loader.
      store().loadKeyStore(new ByteArrayInputStream(TestPdfs.onePage("", "", "")));
      fail("read a PDF as a certificate FDF file");
    } catch (PdfException expected) {
      assertEquals("Not a certificate FDF file", expected.getMessage());
    }
  }

  /** The chain is ordered from the signer up to the root; a key is matched to its certificate. */
  @Test
  public void buildsChainsAndMatchesKeys() throws Exception {
    // The certificates come back signer first whatever the input order, so [ca, mine] becomes
    // [mine, ca].
    assertArrayEquals(new X509Certificate[] {mine, ca}, CertificateUtils.buildChain(new X509Certificate[] {ca, mine}));
    // the root issued again: each of the two issues the other
    X509Certificate caAgain = certificate("CN=Test CA", caKeys.getPublic(), "CN=Test CA", caKeys.getPrivate(), 3);
    // caAgain has the same subject, issuer and key as ca, so each verifies as issued by the other;
    // the expected chain puts caAgain before ca although ca comes first in the input.
    assertArrayEquals(new X509Certificate[] {mine, caAgain, ca}, CertificateUtils.buildChain(new X509Certificate[] {ca, caAgain, mine}));
    assertTrue(CertificateUtils.isSelfSigned(ca));
    assertFalse(CertificateUtils.isSelfSigned(mine));
    // verifyKeyPair holds only for the private key that matches the certificate's public key.
    assertTrue(CertificateUtils.verifyKeyPair(mine, myKeys.getPrivate()));
    assertFalse(CertificateUtils.verifyKeyPair(mine, caKeys.getPrivate()));
  }
}
