/*
 * Opens encrypted test resources with a password carried by the PageLayout in
 * ConversionOptions.layout, and checks that both strings and page content come out decrypted. It
 * also covers the permission flags, the owner password, refusal of a wrong password, a save with
 * encryption turned on and a refused key length.
 */
package com.bravavex.jpdf.crypt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.bravavex.jpdf.ByteStorage;
import com.bravavex.jpdf.ConversionOptions;
import com.bravavex.jpdf.DocumentSettings;
import com.bravavex.jpdf.DocumentOpenException;
import com.bravavex.jpdf.TestPdfs;
import com.bravavex.jpdf.model.PdfDocument;
import com.bravavex.jpdf.security.PageLayout;
import org.junit.Test;

/** Open documents encrypted by qpdf (RC4 40 and 128 bits, AES 128) with their user password. */
public class EncryptionTest {

  private static DocumentSettings open(String name, String password) throws Exception {
    ConversionOptions options = new ConversionOptions();
    // The password travels in the options' layout; savesEncrypted uses the same field for the user
    // password when saving.
    options.layout = new PageLayout(password);
    return new DocumentSettings(new PdfDocument(new ByteStorage(TestPdfs.resource(name)), options));
  }

  /** Strings (the title) and streams (the page content) are decrypted. */
  private static void assertDecrypted(DocumentSettings ds) throws Exception {
    assertEquals("Secret title", ds.getDocumentInfo().getTitle());
    // Page 1 is rendered and must be opaque red at pixel (100, 50) and opaque white at (10, 10),
    // which needs a correctly decrypted content stream.
    java.awt.image.BufferedImage img = ds.getPagePrinter().renderPage(1, 72);
    assertEquals(0xffff0000, img.getRGB(100, 50));
    assertEquals(0xffffffff, img.getRGB(10, 10));
  }

  @Test
  public void opensRc4With40BitKeyAndReadsPermissions() throws Exception {
    DocumentSettings ds = open("rc4-40.pdf", "user");
    assertTrue(ds.document.isEncrypted());
    assertDecrypted(ds);
    // This file grants copying but neither printing nor modifying.
    assertFalse(ds.document.getSecurityOptions().allowsPrinting());
    assertFalse(ds.document.getSecurityOptions().allowsModifying());
    assertTrue(ds.document.getSecurityOptions().allowsCopying());
  }

  @Test
  public void opensRc4With128BitKey() throws Exception {
    assertDecrypted(open("rc4-128.pdf", "user"));
  }

  @Test
  public void opensAes128() throws Exception {
    assertDecrypted(open("aes-128.pdf", "user"));
  }

  @Test
  public void opensWithOwnerPassword() throws Exception {
    // The owner password must decrypt as fully as the user password does.
    assertDecrypted(open("aes-128.pdf", "owner"));
    assertDecrypted(open("rc4-40-r3.pdf", "owner"));
  }

  @Test
  public void refusesWrongPassword() throws Exception {
    try {
      open("rc4-128.pdf", "wrong");
      fail("opened with a wrong password");
    } catch (DocumentOpenException expected) {
      // refused
    }
  }

  /** A document saved encrypted as ConversionOptions asks opens again with the user password. */
  @Test
  public void savesEncrypted() throws Exception {
    DocumentSettings ds = new DocumentSettings(TestPdfs.onePage("", "1 0 0 rg 50 25 100 50 re f", ""));
    ds.getDocumentInfo().setTitle("Secret");
    ConversionOptions o = ds.document.getOptions();
    // The settings go on the document's own options, so saveAs writes with a 128-bit key and the
    // owner and user passwords set here.
    o.setEncrypted(true); o.setEncryptionKeyLength(128); o.setOwnerPassword("owner"); o.layout = new PageLayout("user");
    java.io.File f = java.io.File.createTempFile("enc", ".pdf");
    f.deleteOnExit();
    ds.saveAs(f);
    ConversionOptions r = new ConversionOptions(); r.layout = new PageLayout("user");
    // Reopened with only the user password, the title must read back decrypted.
    assertEquals("Secret", new DocumentSettings(new PdfDocument(new com.bravavex.jpdf.FileBuffer(f), r)).getDocumentInfo().getTitle());
  }

  /** A key length other than 40 or 128 bits is refused with a message that names the allowed ones. */
  @Test
  public void refusesOtherKeyLengthWithMessage() throws Exception {
    ConversionOptions o = new DocumentSettings(TestPdfs.onePage("", "", "")).document.getOptions();
    try {
      // 56 is neither of the two allowed lengths, so the setter itself must throw.
      o.setEncryptionKeyLength(56);
      fail("a 56-bit key was taken");
    } catch (com.bravavex.jpdf.PdfException expected) {
      assertEquals("The encryption key length must be 40 or 128 bits", expected.getMessage());
    }
  }
}
