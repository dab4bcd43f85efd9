package com.bravavex.jpdf.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bravavex.jpdf.DocumentSettings;
import com.bravavex.jpdf.TestPdfs;
import com.bravavex.jpdf.model.NullObject;
import com.bravavex.jpdf.model.Page;
import com.bravavex.jpdf.model.PdfArray;
import com.bravavex.jpdf.model.PdfName;
import com.bravavex.jpdf.model.PdfNumber;
import com.bravavex.jpdf.model.PdfString;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The object syntax: names with #xx escapes, numbers, comments, references and stream lengths. */
public class ParserTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  private static Page catalog(String entries) throws Exception {
    return new DocumentSettings(TestPdfs.build("",
        "<< /Type /Catalog /Pages 2 0 R " + entries + " >>",
        "<< /Type /Pages /Kids [] /Count 0 >>")).document.getCatalog();
  }

  @Test
  public void readsNamesNumbersCommentsAndReferences() throws Exception {
    Page catalog = catalog("/My#20Key (v) % a comment ]>> (\n"
        + "/Num [-3 7 .5 4. -.25 /N 9 0 R] /Aa 1 /BB 2");
    assertEquals("v", catalog.get(PdfName.forName("My Key")).toString());
    PdfArray num = (PdfArray) catalog.get(PdfName.forName("Num"));
    float[] expected = {-3, 7, 0.5f, 4, -0.25f};
    for (int i = 0; i < expected.length; i++) {
      assertEquals(expected[i], ((PdfNumber) num.get(i)).toFloat(), 1e-6);
    }
    assertEquals(PdfName.forName("N"), num.get(5));
    // names whose strings share a hash code are two keys
    assertEquals(1, ((PdfNumber) catalog.get(PdfName.forName("Aa"))).intValue());
    assertEquals(2, ((PdfNumber) catalog.get(PdfName.forName("BB"))).intValue());
    // a reference to an object that is not there is null
    assertTrue(NullObject.isNullObject(catalog.getDocument().resolve(num.get(6))));
  }

  /** A name with a space is written with a #xx escape and reads back. */
  @Test
  public void writesEscapedNames() throws Exception {
    DocumentSettings ds = new DocumentSettings(TestPdfs.onePage("", "", ""));
    ds.document.getCatalog().put(PdfName.forName("A B"), new PdfString("x"));
    File file = new File(tmp.getRoot(), "names.pdf");
    ds.saveAs(file);
    ds.close();
    String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
    assertTrue(text.contains("/A#20B "));
    Page catalog = new DocumentSettings(file).document.getCatalog();
    assertEquals("x", catalog.get(PdfName.forName("A B")).toString());
  }

  /** A /Length given by an indirect object, and a /Length that is too long, are both read right. */
  @Test
  public void readsStreamLengths() throws Exception {
    String content = "1 0 0 rg 0 0 200 100 re f";
    byte[] indirect = TestPdfs.build("",
        "<< /Type /Catalog /Pages 2 0 R >>",
        "<< /Type /Pages /Kids [3 0 R] /Count 1 /MediaBox [0 0 200 100] >>",
        "<< /Type /Page /Parent 2 0 R /Contents 4 0 R >>",
        "<< /Length 5 0 R >>\nstream\n" + content + "\nendstream",
        String.valueOf(content.length()));
    byte[] tooLong = TestPdfs.onePage("", content, "");
    tooLong = new String(tooLong, StandardCharsets.ISO_8859_1).replace("/Length 25", "/Length 90")
        .getBytes(StandardCharsets.ISO_8859_1);
    for (byte[] pdf : new byte[][] {indirect, tooLong}) {
      DocumentSettings ds = new DocumentSettings(pdf);
      assertEquals(content, new String(ds.document.getPage(1).getStream().readAllBytes(), StandardCharsets.ISO_8859_1).trim());
    }
  }

  /** '#' and delimiters in a name are written as #xx; /A#42 is the name /AB. */
  @Test
  public void escapesAndNormalisesNames() throws Exception {
    DocumentSettings ds = new DocumentSettings(TestPdfs.build("", "<< /Type /Catalog /Pages 2 0 R /A#42 1 >>", "<< /Type /Pages /Kids [] /Count 0 >>"));
    assertTrue(ds.document.getCatalog().get(PdfName.forName("AB")) != null);
    ds.document.getCatalog().put(PdfName.forName("x#(y)/"), new PdfNumber(1));
    File f = new File(tmp.getRoot(), "n.pdf");
    ds.saveAs(f);
    assertTrue(new String(Files.readAllBytes(f.toPath()), StandardCharsets.ISO_8859_1).contains("/x#23#28y#29#2F"));
    assertTrue(new DocumentSettings(f).document.getCatalog().get(PdfName.forName("x#(y)/")) != null);
  }

  /** A number with a leading + is kept. */
  @Test
  public void readsNumberWithPlusSign() throws Exception {
    DocumentSettings ds = new DocumentSettings(TestPdfs.build("", "<< /Type /Catalog /Pages 2 0 R /N [-3 +7 .5] >>", "<< /Type /Pages /Kids [] /Count 0 >>"));
    assertEquals(3, ((PdfArray) ds.document.getCatalog().get(PdfName.forName("N"))).size());
  }
}
