/*
 * Tests the page conversions of DocumentSettings through its Converter. One test merges a one-page
 * document into objstm.pdf and saves the result; the other copies chosen pages into a new document
 * or into a file. Each result is checked by page count, media-box widths and rotation, and by a
 * rendered pixel. As the asserts show, the two pages of objstm.pdf are 200 and 400 wide.
 */
package com.bravavex.jpdf;

import static org.junit.Assert.assertEquals;

import java.awt.geom.Rectangle2D;
import java.io.File;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Merge documents (Converter) and extract pages into a new document (PageExtractor). */
public class ConverterTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * Pages are numbered from 1, as the calls below use 1 to 3.
   */
  private static double width(DocumentSettings ds, int page) throws Exception {
    Rectangle2D box = ds.document.getPage(page).getMediaBox();
    return box.getWidth();
  }

  /** The pages of the other document, with their content and resources, come after the own ones. */
  @Test
  public void mergesDocuments() throws Exception {
    DocumentSettings target = new DocumentSettings(TestPdfs.resource("objstm.pdf"));
    // A 120×100 page filled red, so its rendering shows whether the content and its resources came
    // along.
    DocumentSettings source = new DocumentSettings(
        TestPdfs.onePage("/MediaBox [0 0 120 100]", "1 0 0 rg 0 0 120 100 re f BT /F1 20 Tf (x) Tj ET", ""));
    target.getConverter().convert(source);
    File file = new File(tmp.getRoot(), "merged.pdf");
    target.saveAs(file);
    target.close();

    // Reopening the saved file checks what was written, not the state in memory.
    DocumentSettings merged = new DocumentSettings(file);
    assertEquals(3, merged.getNumberOfPages());
    assertEquals(200, width(merged, 1), 0.01);
    assertEquals(400, width(merged, 2), 0.01);
    assertEquals(120, width(merged, 3), 0.01);
    // 0xffff0000 is opaque red in ARGB; at 72 dpi, the pixel (100, 20) lies inside the filled
    // rectangle.
    assertEquals(0xffff0000, merged.getPagePrinter().renderPage(3, 72).getRGB(100, 20));
  }

  @Test
  public void extractsPages() throws Exception {
    DocumentSettings ds = new DocumentSettings(TestPdfs.resource("objstm.pdf"));
    // Extracting page 2 alone must keep its width of 400 and its rotation of 90.
    DocumentSettings extracted = ds.getConverter().convert(new int[] {2});
    assertEquals(1, extracted.getNumberOfPages());
    assertEquals(400, width(extracted, 1), 0.01);
    assertEquals(90, extracted.document.getPage(1).getRotation());
    assertEquals("a page asked for twice in a row is copied once", 2,
        ds.getConverter().convert(new int[] {1, 1, 2}).getNumberOfPages());

    File file = new File(tmp.getRoot(), "page1.pdf");
    // This overload writes the pages straight to the file, which is then opened as a new document.
    ds.getConverter().convert(file, new int[] {1});
    DocumentSettings exported = new DocumentSettings(file);
    assertEquals(1, exported.getNumberOfPages());
    assertEquals(0xffff0000, exported.getPagePrinter().renderPage(1, 72).getRGB(100, 150));
  }
}
