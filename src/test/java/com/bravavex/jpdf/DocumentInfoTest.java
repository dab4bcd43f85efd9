package com.bravavex.jpdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bravavex.jpdf.model.PdfDate;
import com.bravavex.jpdf.model.PdfString;
import java.io.File;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Read and change the document information; read the XMP metadata; dates. */
public class DocumentInfoTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /** Literal strings with escapes and nested parentheses, a UTF-16 hex string, a date with its zone. */
  @Test
  public void readsInformation() throws Exception {
    // In PDF terms: FEFF opens a UTF-16BE title, \101 is octal for 'A', \n is a newline, and a
    // backslash before the end of a line joins the two lines.
    byte[] pdf = TestPdfs.build("/Info 3 0 R",
        "<< /Type /Catalog /Pages 2 0 R >>",
        "<< /Type /Pages /Kids [] /Count 0 >>",
        "<< /Title <FEFF00470072006F00DF0065002020AC> /Author (A \\(b\\) \\\\c\\101\\nd)"
            + " /Subject (one (two) th\\\nree) /Keywords (k1 k2) /Creator (Writer \\200\\240) /Producer (ps2pdf)"
            + " /CreationDate (D:20240102030405-05'30') >>");
    DocumentInfo info = new DocumentSettings(pdf).getDocumentInfo();
    assertEquals("Gro\u00dfe \u20ac", info.getTitle());
    assertEquals("A (b) \\cA\nd", info.getAuthor());
    assertEquals("one (two) three", info.getSubject());
    assertEquals("k1 k2", info.getKeywords());
    // PDFDocEncoding: 0x80 is a bullet, 0xA0 the euro sign
    assertEquals("Writer \u2022\u20ac", info.getCreator());
    assertEquals("ps2pdf", info.getProducer());
    // 03:04:05 at -05:30 is 08:34:05 UTC
    assertEquals(1704184445L, info.getCreationDate().getTimeInMillis() / 1000);
  }

  /** Values with characters that need escaping or Unicode survive saving and opening again. */
  @Test
  public void changesInformation() throws Exception {
    DocumentSettings ds = new DocumentSettings(TestPdfs.resource("objstm.pdf"));
    DocumentInfo info = ds.getDocumentInfo();
    assertEquals("Ann Example", info.getAuthor());
    info.setTitle("Gr\u00fc\u00dfe \u20ac \u4e2d");
    // The backslash and the unbalanced parentheses must be escaped when written, or the literal
    // string would end early.
    info.setAuthor("Bob (\\) )(");
    // A bare CR in a literal reads back as LF (see the last test), so it must be written escaped
    // to survive.
    info.setSubject("line\rbreak");
    info.setKeywords("pdf, test");
    File file = new File(tmp.getRoot(), "info.pdf");
    ds.saveAs(file);
    ds.close();

    info = new DocumentSettings(file).getDocumentInfo();
    assertEquals("Gr\u00fc\u00dfe \u20ac \u4e2d", info.getTitle());
    assertEquals("Bob (\\) )(", info.getAuthor());
    assertEquals("line\rbreak", info.getSubject());
    assertEquals("pdf, test", info.getKeywords());
    assertEquals(2, info.getPageCount());
  }

  @Test
  public void readsXmpMetadata() throws Exception {
    DocumentSettings ds = new DocumentSettings(TestPdfs.resource("objstm.pdf"));
    String xmp = ds.document.getMetadata().getText();
    assertTrue(xmp, xmp.contains("<x:xmpmeta"));
    assertTrue(xmp, xmp.contains("<rdf:li xml:lang='x-default'>Two pages</rdf:li>"));
  }

  /** A date written in a zone east of UTC with a half hour reads back as the same instant. */
  @Test
  public void writesAndReadsDates() throws Exception {
    // 1700000000 s is 2023-11-14 22:13:20 UTC; at +05:30 that is 2023-11-15 03:43:20.
    Calendar in = new GregorianCalendar(TimeZone.getTimeZone("Asia/Kolkata"));
    in.setTimeInMillis(1700000000000L);
    PdfDate date = new PdfDate(in);
    assertEquals("D:20231115034320+05'30'", date.toString());
    assertEquals(1700000000L, PdfDate.toCalendar(new PdfString(date.toString())).getTimeInMillis() / 1000);
  }

  /** A date reads exactly (no leftover milliseconds, no DST of the default zone). */
  @Test
  public void readsDateExactlyInAnyDefaultZone() throws Exception {
    // The default zone is restored in finally, so a failure cannot change the zone for later
    // tests.
    TimeZone old = TimeZone.getDefault();
    try {
      TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
      // 12:00 at +02:00 is 10:00 UTC on 2024-07-15, which is 1721037600 s with no milliseconds
      // left over.
      assertEquals(1721037600000L, PdfDate.toCalendar(new PdfString("D:20240715120000+02'00'")).getTimeInMillis());
    } finally {
      TimeZone.setDefault(old);
    }
  }

  /** An unescaped CR LF inside a literal string reads as one LF. */
  @Test
  public void readsEndOfLineInLiteralAsLf() throws Exception {
    // The title holds a raw CR LF, not the \r escape.
    DocumentSettings ds = new DocumentSettings(TestPdfs.build("/Info 3 0 R", "<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [] /Count 0 >>", "<< /Title (a\r\nb) >>"));
    assertEquals("a\nb", ds.getDocumentInfo().getTitle());
  }
}
