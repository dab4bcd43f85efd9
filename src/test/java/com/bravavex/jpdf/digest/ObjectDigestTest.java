/*
 * Builds small documents and digests them through an EncodedStream signature reference that
 * carries /DigestMethod, /TransformMethod and, for object mode, /Data pointing at the page. The
 * tests check digest lengths for MD5 and SHA1. They check that an object digest ignores key order
 * but follows the page's values and content stream, that a document digest is repeatable and
 * changes with the page, and that an unknown transform is refused.
 */
package com.bravavex.jpdf.digest;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import com.bravavex.jpdf.DocumentSettings;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.TestPdfs;
import com.bravavex.jpdf.annotation.factory.EncodedStream;
import com.bravavex.jpdf.model.PdfDocument;
import com.bravavex.jpdf.model.PdfName;
import com.bravavex.jpdf.model.PdfNames;
import com.bravavex.jpdf.model.PdfObject;
import java.util.Arrays;
import org.junit.Test;

/** Object digests of a signature reference (/DigestMethod, /TransformMethod, /Data) by PdfObjectDigester. */
public class ObjectDigestTest {

  private static PdfDocument doc(String pageEntries, String content) throws Exception {
    // The trailer's /Info points at object 5, the title dictionary, so each document carries an
    // info dictionary besides its page.
    return new DocumentSettings(TestPdfs.build("/Info 5 0 R",
        "<< /Type /Catalog /Pages 2 0 R >>",
        "<< /Type /Pages /Kids [3 0 R] /Count 1 /MediaBox [0 0 200 100] >>",
        "<< /Type /Page /Parent 2 0 R /Contents 4 0 R " + pageEntries + " >>",
        TestPdfs.stream("", content),
        "<< /Title (Digest) >>")).document;
  }

  /** The digest of the reference: of its /Data, or of the whole document when it has none. */
  private static byte[] digest(PdfDocument doc, String method, PdfName transform, boolean page) throws Exception {
    EncodedStream reference = new EncodedStream();
    // The reference is added to the document before it is filled, and its encoded bytes are taken
    // as the digest.
    doc.addObject(reference);
    reference.put(PdfNames.DIGEST_METHOD, PdfName.forName(method));
    reference.put(PdfNames.TRANSFORM_METHOD, transform);
    if (page) {
      reference.put(PdfNames.STREAM_DATA, (PdfObject) doc.getPage(1));
    }
    return reference.encode().getBytes();
  }

  @Test
  public void digestsObjectsIndependentlyOfKeyOrder() throws Exception {
    // MD5 gives 16 bytes and SHA1 20. The same page written with /Rotate and /UserUnit swapped
    // must digest alike, while a changed /Rotate value or a changed content stream must not.
    byte[] md5 = digest(doc("/Rotate 90 /UserUnit 2", "0 0 m"), "MD5", PdfNames.MODE_OBJECT, true);
    assertEquals(16, md5.length);
    assertArrayEquals(md5, digest(doc("/UserUnit 2 /Rotate 90", "0 0 m"), "MD5", PdfNames.MODE_OBJECT, true));
    assertFalse(Arrays.equals(md5, digest(doc("/Rotate 180 /UserUnit 2", "0 0 m"), "MD5", PdfNames.MODE_OBJECT, true)));
    assertFalse(Arrays.equals(md5, digest(doc("/Rotate 90 /UserUnit 2", "1 1 m"), "MD5", PdfNames.MODE_OBJECT, true)));
    assertEquals(20, digest(doc("", "0 0 m"), "SHA1", PdfNames.MODE_OBJECT, true).length);
  }

  /** DocMDP digests the document from its catalog: a changed page changes it. */
  @Test
  public void digestsTheDocument() throws Exception {
    byte[] whole = digest(doc("", "0 0 m"), "MD5", PdfNames.MODE_DOCUMENT, false);
    assertArrayEquals(whole, digest(doc("", "0 0 m"), "MD5", PdfNames.MODE_DOCUMENT, false));
    assertFalse(Arrays.equals(whole, digest(doc("/Rotate 90", "0 0 m"), "MD5", PdfNames.MODE_DOCUMENT, false)));
    assertEquals(16, digest(new DocumentSettings(TestPdfs.onePage("", "0 0 m", "")).document, "MD5", PdfNames.MODE_DOCUMENT, false).length);
    try {
      // UR3 is not a transform the digester accepts, so it must throw PdfException.
      digest(doc("", ""), "MD5", PdfName.forName("UR3"), true);
      fail("digested with an unknown transform method");
    } catch (PdfException expected) {
      // refused
    }
  }
}
