package com.bravavex.jpdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import com.bravavex.jpdf.model.PageContent;
import com.bravavex.jpdf.model.PdfDocument;
import com.bravavex.jpdf.model.PdfNames;
import com.bravavex.jpdf.model.PdfNumber;
import com.bravavex.jpdf.model.PdfObjectStream;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.nio.charset.StandardCharsets;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Open a document from a file, bytes or a URL; its xref sections, pages, sizes and rotation. */
public class OpenDocumentTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  private static void assertSize(PdfDocument doc, int page, double w, double h) throws Exception {
    Rectangle2D box = doc.getPage(page).getMediaBox();
    assertEquals(w, box.getWidth(), 0.01);
    assertEquals(h, box.getHeight(), 0.01);
  }

  /** Ghostscript + qpdf --object-streams=generate: an xref stream (PNG predictor) and an object stream. */
  @Test
  public void opensFileWithXrefStreamAndObjectStreams() throws Exception {
    DocumentSettings ds = new DocumentSettings(TestPdfs.copy("objstm.pdf", tmp.getRoot()));
    assertEquals(2, ds.getNumberOfPages());
    assertSize(ds.document, 1, 200, 300);
    assertSize(ds.document, 2, 400, 250);
    assertEquals(0, ds.document.getPage(1).getRotation());
    assertEquals(90, ds.document.getPage(2).getRotation());
    // the information dictionary lives in the object stream
    assertEquals("Two pages", ds.getDocumentInfo().getTitle());
    ds.close();
  }

  /** A classic xref table; the media box and rotation are inherited from the page tree; -90 is 270. */
  @Test
  public void opensBytesWithClassicXrefAndInheritedAttributes() throws Exception {
    byte[] pdf = TestPdfs.build("",
        "<< /Type /Catalog /Pages 2 0 R >>",
        "<< /Type /Pages /Kids [3 0 R] /Count 2 /MediaBox [0 0 612 792] /Rotate 270 >>",
        "<< /Type /Pages /Parent 2 0 R /Kids [4 0 R 5 0 R] /Count 2 >>",
        "<< /Type /Page /Parent 3 0 R >>",
        "<< /Type /Page /Parent 3 0 R /MediaBox [10 10 110 60] /Rotate -90 >>");
    DocumentSettings ds = new DocumentSettings(pdf);
    assertEquals(2, ds.getNumberOfPages());
    assertSize(ds.document, 1, 612, 792);
    assertEquals(270, ds.document.getPage(1).getRotation());
    assertSize(ds.document, 2, 100, 50);
    assertEquals(270, ds.document.getPage(2).getRotation());
  }

  @Test
  public void opensUrl() throws Exception {
    File file = TestPdfs.copy("objstm.pdf", tmp.getRoot());
    DocumentSettings ds = new DocumentSettings(file.toURI().toURL());
    assertEquals(2, ds.getNumberOfPages());
    assertSize(ds.document, 2, 400, 250);
    ds.close();
  }

  /** An incremental update: its xref section has /Prev; its objects replace the older ones. */
  @Test
  public void followsPrevChainOfUpdates() throws Exception {
    byte[] base = TestPdfs.onePage("", "", "");
    byte[] pdf = TestPdfs.update(base, 7, 2, "",
        "<< /Type /Pages /Kids [3 0 R 6 0 R] /Count 2 /MediaBox [0 0 200 100] >>");
    pdf = TestPdfs.update(pdf, 7, 6, "", "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 300 400] >>");
    DocumentSettings ds = new DocumentSettings(pdf);
    assertEquals(2, ds.getNumberOfPages());
    assertSize(ds.document, 1, 200, 100);
    assertSize(ds.document, 2, 300, 400);
  }

  /** The xref table and trailer are cut off: the table is rebuilt by scanning the objects. */
  @Test
  public void rebuildsDamagedXref() throws Exception {
    String good = new String(TestPdfs.onePage("/MediaBox [0 0 300 150]", "", ""), StandardCharsets.ISO_8859_1);
    String bad = good.substring(0, good.indexOf("xref\n0 ") + 7);
    DocumentSettings ds = new DocumentSettings(bad.getBytes(StandardCharsets.ISO_8859_1));
    assertEquals(1, ds.getNumberOfPages());
    assertSize(ds.document, 1, 300, 150);
    assertFalse(ds.document.getWarnings().isEmpty());
  }

  @Test
  public void refusesBytesThatAreNoPdf() throws Exception {
    try {
      new DocumentSettings("just some text, no objects at all\n".getBytes(StandardCharsets.ISO_8859_1));
      fail("no error for a file without a PDF");
    } catch (PdfException | java.io.IOException expected) {
      // refused
    }
  }

  /** Object offsets in an intact table point 24 bytes too early: the table is rebuilt by scanning. */
  @Test
  public void rebuildsXrefWithWrongOffsets() throws Exception {
    String good = new String(TestPdfs.onePage("/MediaBox [0 0 300 150]", "", ""), StandardCharsets.ISO_8859_1);
    DocumentSettings ds = new DocumentSettings(good.replaceFirst("\n", "\n% twenty-four junk bytes\n").getBytes(StandardCharsets.ISO_8859_1));
    assertEquals(1, ds.getNumberOfPages());
    assertEquals(300, ds.document.getPage(1).getMediaBox().getWidth(), 0.01);
  }

  /** All offsets of the table are wrong: the rebuilt table takes the information dictionary the trailer names. */
  @Test
  public void rebuiltXrefKeepsDocumentInfoOfTrailer() throws Exception {
    String good = new String(TestPdfs.build("/Info 4 0 R",
        "<< /Type /Catalog /Pages 2 0 R >>",
        "<< /Type /Pages /Kids [3 0 R] /Count 1 /MediaBox [0 0 200 100] >>",
        "<< /Type /Page /Parent 2 0 R >>",
        "<< /Title (Damaged) /Author (Someone) >>"), StandardCharsets.ISO_8859_1);
    DocumentSettings ds = new DocumentSettings(good.replaceAll("\\d{10} 00000 n", "0000000099 00000 n")
        .getBytes(StandardCharsets.ISO_8859_1));
    assertEquals("Damaged", ds.getDocumentInfo().getTitle());
    File file = new File(tmp.getRoot(), "rebuilt.pdf");
    ds.saveAs(file);
    ds.close();
    assertEquals("Someone", new DocumentSettings(file).getDocumentInfo().getAuthor());
  }

  /** An index past the objects of an object stream goes on in the stream it extends, counted from its first object. */
  @Test
  public void readsObjectOfExtendedObjectStream() throws Exception {
    PdfDocument doc = new DocumentSettings(TestPdfs.onePage("", "", "")).document;
    PdfObjectStream first = new PdfObjectStream();
    doc.addObject(first);
    first.updateFilters();
    first.addObject(10, new PdfNumber(1));
    first.finish2();
    PdfObjectStream second = new PdfObjectStream();
    doc.addObject(second);
    second.updateFilters();
    second.addObject(20, new PdfNumber(2));
    second.addObject(21, new PdfNumber(3));
    second.finish2();
    first.put(PdfNames.EXTENDS, second);
    assertEquals(2, ((PdfNumber) first.getObject(1)).intValue());
    assertEquals(3, ((PdfNumber) first.getObject(2)).intValue());
  }
}
