/*
 * Checks how DocumentSettings writes documents. After a file is loaded, save() appends an update
 * that leaves the loaded bytes in place. saveAs writes a whole new file, and a document whose
 * cross-reference had to be rebuilt on load is also written whole. Each test builds or copies its
 * input into the JUnit temporary folder, saves and closes, then opens the file again with a new
 * DocumentSettings to check what a reader sees. The helpers read the saved bytes as text and count
 * keywords such as startxref and /Prev.
 */
package com.bravavex.jpdf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bravavex.jpdf.model.PdfArray;
import com.bravavex.jpdf.model.PdfStream;
import com.bravavex.jpdf.render.PdfPage;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Save a loaded document as an incremental update, and write a document whole. */
public class SaveTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  private static String text(File file) throws Exception {
    // ISO-8859-1 maps every byte to exactly one char, so indexes into the returned string are byte
    // offsets in the file; the stream /Length check below depends on that.
    return new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
  }

  private static int count(String text, String word) {
    // The limit -1 keeps trailing empty strings, so a word at the very end still counts: "a
    // startxref b startxref" splits into 3 parts, giving 2. The word is used as a regular
    // expression, and the words passed here hold no metacharacters.
    return text.split(word, -1).length - 1;
  }

  /** The original bytes stay; each save appends a section whose trailer points back with /Prev. */
  private static void assertAppended(byte[] original, File file, int updates) throws Exception {
    byte[] saved = Files.readAllBytes(file.toPath());
    // Cutting the saved bytes to the original length and comparing them proves every original byte
    // is still at its old position.
    assertArrayEquals(original, Arrays.copyOf(saved, original.length));
    String text = text(file);
    // The original has one startxref and each update adds one more, so two saves give 3; each
    // update's trailer adds one /Prev, giving 2.
    assertEquals(1 + updates, count(text, "startxref"));
    assertEquals(updates, count(text, "/Prev"));
  }

  @Test
  public void savesIncrementalUpdatesAfterClassicXref() throws Exception {
    byte[] original = TestPdfs.onePage("", "", "");
    File file = TestPdfs.write(original, tmp.getRoot(), "classic.pdf");
    DocumentSettings ds = new DocumentSettings(file);
    ds.getDocumentInfo().setTitle("First");
    ds.save();
    ds.getDocumentInfo().setTitle("Second");
    // The second save on the same open DocumentSettings must append after the first update, not
    // replace it.
    ds.save();
    ds.close();
    assertAppended(original, file, 2);
    ds = new DocumentSettings(file);
    // Reopening reads the newest section, so the later title wins.
    assertEquals("Second", ds.getDocumentInfo().getTitle());
    assertEquals(1, ds.getNumberOfPages());
  }

  @Test
  public void savesIncrementalUpdateAfterXrefStream() throws Exception {
    File file = TestPdfs.copy("objstm.pdf", tmp.getRoot());
    byte[] original = Files.readAllBytes(file.toPath());
    DocumentSettings ds = new DocumentSettings(file);
    ds.getDocumentInfo().setAuthor("Changed");
    ds.save();
    ds.close();
    assertAppended(original, file, 1);
    ds = new DocumentSettings(file);
    assertEquals("Changed", ds.getDocumentInfo().getAuthor());
    // The untouched title and the second page's rotation come from objects stored before the
    // update, so the appended section must still reach them.
    assertEquals("Two pages", ds.getDocumentInfo().getTitle());
    // Page numbers are 1-based: getPage(2) is the second page.
    assertEquals(90, ds.document.getPage(2).getRotation());
  }

  @Test
  public void writesNewDocument() throws Exception {
    DocumentSettings ds = new DocumentSettings();
    PageFormat format = new PageFormat();
    Paper paper = new Paper();
    // The paper is 300 by 500 points, and the media box read back must match it within 0.01.
    paper.setSize(300, 500);
    format.setPaper(paper);
    // The page is added to ds from the format; the reload below expects exactly one page.
    PdfPage.fromDocumentFormat(ds, format);
    ds.getDocumentInfo().setTitle("New");
    File file = new File(tmp.getRoot(), "new.pdf");
    ds.saveAs(file);
    ds.close();
    assertTrue(text(file).startsWith("%PDF-1."));
    ds = new DocumentSettings(file);
    assertEquals(1, ds.getNumberOfPages());
    Rectangle2D box = ds.document.getPage(1).getMediaBox();
    assertEquals(300, box.getWidth(), 0.01);
    assertEquals(500, box.getHeight(), 0.01);
    assertEquals("New", ds.getDocumentInfo().getTitle());
    // No warnings means the written file opened without any repair.
    assertTrue(ds.document.getWarnings().isEmpty());
    // a stream's /Length counts its data, not the end of line written before endstream
    String saved = text(file);
    // The group captures the /Length value, and the match ends just after "stream\r\n", where the
    // data starts.
    Matcher stream = Pattern.compile("/Length (\\d+)[^>]*>>\\s*stream\r\n").matcher(saved);
    int streams = 0;
    for (; stream.find(); streams++) {
      // For example, /Length 42 with data starting at offset 1000 gives end 1042.
      int end = stream.end() + Integer.parseInt(stream.group(1));
      // At end there must be endstream, or CRLF then endstream; on failure the message shows the
      // bytes around end.
      assertTrue(saved.substring(end - 2, end + 11), saved.startsWith("\r\nendstream", end) || saved.startsWith("endstream", end));
      // The two bytes before end must not be CRLF, so the length counts no end-of-line of its own.
      assertFalse(saved.startsWith("\r\n", end - 2));
    }
    // At least one stream must have matched, or the loop checked nothing.
    assertTrue(streams > 0);
  }

  /** A document whose xref was rebuilt is written whole, and then opens without repair. */
  @Test
  public void writesRepairedDocumentWhole() throws Exception {
    String good = new String(TestPdfs.onePage("/MediaBox [0 0 300 150]", "BT ET", ""), StandardCharsets.ISO_8859_1);
    // indexOf finds the 7-character "xref\n0 ", and +7 keeps it whole. The table is cut mid-line,
    // and everything after it, trailer and startxref included, is lost.
    String bad = good.substring(0, good.indexOf("xref\n0 ") + 7);
    File file = TestPdfs.write(bad.getBytes(StandardCharsets.ISO_8859_1), tmp.getRoot(), "damaged.pdf");
    DocumentSettings ds = new DocumentSettings(file);
    // Loading the cut file records warnings, which shows the cross-reference was rebuilt.
    assertFalse(ds.document.getWarnings().isEmpty());
    ds.save();
    ds.close();
    String text = text(file);
    // One startxref and no /Prev show the repaired document was written whole rather than
    // appended.
    assertEquals(1, count(text, "startxref"));
    assertEquals(0, count(text, "/Prev"));
    ds = new DocumentSettings(file);
    // The warnings are the failure message, so a failing run shows what still needed repair.
    assertTrue(ds.document.getWarnings().toString(), ds.document.getWarnings().isEmpty());
    assertEquals(300, ds.document.getPage(1).getMediaBox().getWidth(), 0.01);
  }

  /** Every entry of a written xref table is 20 bytes, the free entry 0 too. */
  @Test
  public void writesTwentyByteXrefEntries() throws Exception {
    File f = new File(tmp.getRoot(), "x.pdf");
    new DocumentSettings(TestPdfs.onePage("", "", "")).saveAs(f);
    String t = new String(Files.readAllBytes(f.toPath()), StandardCharsets.ISO_8859_1);
    // Only the last table, from the last "\nxref", is searched. An entry is a 10-digit offset, a
    // space, a 5-digit generation, a space and f or n: 10+1+5+1+1 = 18, so the trailing whitespace
    // must be exactly 2 bytes to make 20.
    java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\d{10} \\d{5} [fn][ \\r\\n]*").matcher(t.substring(t.lastIndexOf("\nxref")));
    int n = 0;
    for (; m.find(); n++) assertEquals(m.group(), 20, m.group().length());
    // More than one entry means the free entry 0 and at least one object entry were both checked.
    assertTrue(n > 1);
  }

  /** A byte written after reading the file goes to the position read up to. */
  @Test
  public void writesByteAfterReading() throws Exception {
    File f = new File(tmp.getRoot(), "b.txt");
    Files.write(f.toPath(), "abc".getBytes(StandardCharsets.ISO_8859_1));
    FileBuffer buffer = new FileBuffer(f);
    // Reading one byte moves the position from 0 to 1.
    assertEquals('a', buffer.read());
    // The byte goes to position 1, replacing "b", not to the start or the end.
    buffer.writeByte('X');
    buffer.closeWriter();
    // The file is read only after closeWriter, and it must hold all three bytes with the middle
    // one replaced.
    assertEquals("aXc", new String(Files.readAllBytes(f.toPath()), StandardCharsets.ISO_8859_1));
  }

  /** A document saved three times, opened again before each save and drawn on once, has one evaluation note on each page. */
  @Test
  public void savedAgainKeepsOneEvaluationNote() throws Exception {
    // Both pages share content stream 5 and resources 6, so a change to one page must not reach
    // the other through the shared stream.
    File file = TestPdfs.write(TestPdfs.build("",
        "<< /Type /Catalog /Pages 2 0 R >>",
        "<< /Type /Pages /Kids [3 0 R 4 0 R] /Count 2 /MediaBox [0 0 200 100] >>",
        "<< /Type /Page /Parent 2 0 R /Contents 5 0 R /Resources 6 0 R >>",
        "<< /Type /Page /Parent 2 0 R /Contents 5 0 R /Resources 6 0 R >>",
        TestPdfs.stream("", "BT /F1 10 Tf 10 10 Td (Hi) Tj ET"),
        "<< /Font << /F1 << /Type /Font /Subtype /Type1 /BaseFont /Helvetica >> >> >>"), tmp.getRoot(), "notes.pdf");
    // Each pass reopens the file from disk, so every save starts from the previous save's output.
    for (int i = 0; i < 3; i++) {
      DocumentSettings ds = new DocumentSettings(file);
      // Only the second pass draws, and only on page 2.
      if (i == 1) {
        Graphics2D g = PdfPage.fromDocumentPage(ds, 2).getGraphics();
        g.fillRect(10, 10, 40, 30);
        g.dispose();
      }
      ds.save();
      ds.close();
    }
    DocumentSettings ds = new DocumentSettings(file);
    for (int page = 1; page <= 2; page++) {
      int notes = 0;
      // The cast requires each page's contents, after the saves, to be an array of streams, on the
      // page not drawn on as well.
      PdfArray parts = (PdfArray) ds.document.getPage(page).getContents();
      for (int i = 0; i < parts.size(); i++) {
        // The note text is counted across all decoded parts of one page; three saves and one
        // drawing must leave exactly one.
        notes += count(new String(((PdfStream) parts.get(i)).getDecodedBytes(), StandardCharsets.ISO_8859_1),
            "Evaluation version");
      }
      assertEquals(1, notes);
    }
    ds.close();
  }
}
