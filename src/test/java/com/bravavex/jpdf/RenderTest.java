package com.bravavex.jpdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bravavex.jpdf.colorspace.ColorSpace2;
import com.bravavex.jpdf.colorspace.ColorSpaceFactory;
import com.bravavex.jpdf.font4.FontDescriptor;
import com.bravavex.jpdf.font4.PdfFont;
import com.bravavex.jpdf.font4.Type3Font2;
import com.bravavex.jpdf.image.StencilImage;
import com.bravavex.jpdf.model.PdfArray;
import com.bravavex.jpdf.model.PdfDictionary;
import com.bravavex.jpdf.model.PdfDocument;
import com.bravavex.jpdf.model.PdfName;
import com.bravavex.jpdf.model.PdfNames;
import com.bravavex.jpdf.model.PdfNumber;
import com.bravavex.jpdf.page.Annotation;
import com.bravavex.jpdf.parser.Constants;
import com.bravavex.util.ByteBuilder;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.DeflaterOutputStream;
import org.junit.Test;

/** Render a page to an image (PagePrinter.renderPage) and look at its pixels. */
public class RenderTest {

  static final int RED = 0xffff0000;
  static final int WHITE = 0xffffffff;

  static BufferedImage render(byte[] pdf, int dpi) throws Exception {
    return new DocumentSettings(pdf).getPagePrinter().renderPage(1, dpi);
  }

  /**
   * A page made by ghostscript (Flate content, xref stream): a red square, "HH" in an embedded
   * Helvetica subset (CFF) and "H" in a Type 3 font whose glyph is a filled box.
   */
  @Test
  public void rendersPageOfFile() throws Exception {
    BufferedImage img = new DocumentSettings(TestPdfs.resource("objstm.pdf")).getPagePrinter().renderPage(1, 72);
    assertEquals(200, img.getWidth());
    assertEquals(300, img.getHeight());
    assertEquals(RED, img.getRGB(100, 150));
    assertEquals(WHITE, img.getRGB(100, 90));
    assertEquals(WHITE, img.getRGB(180, 280));
    assertTrue(TestPdfs.dark(img, 20, 35, 65, 60) > 100);
    assertEquals(0, TestPdfs.dark(img, 0, 0, 200, 25));
    assertEquals(0xff000000, img.getRGB(162, 45));
    assertEquals(WHITE, img.getRGB(180, 45));
  }

  /** PDF space has its origin at the bottom left; the dpi scales the image. */
  @Test
  public void fillsAtBottomLeftScaledByDpi() throws Exception {
    BufferedImage img = render(TestPdfs.onePage("", "1 0 0 rg 0 0 50 25 re f", ""), 144);
    assertEquals(400, img.getWidth());
    assertEquals(200, img.getHeight());
    assertEquals(RED, img.getRGB(20, 190));
    assertEquals(RED, img.getRGB(90, 160));
    assertEquals(WHITE, img.getRGB(20, 20));
    assertEquals(WHITE, img.getRGB(110, 190));
  }

  @Test
  public void rendersStandardFontText() throws Exception {
    BufferedImage img = render(TestPdfs.onePage("", "BT /F1 40 Tf 10 30 Td (HH) Tj ET", ""), 72);
    assertTrue(TestPdfs.dark(img, 10, 40, 70, 70) > 100);
    assertEquals(0, TestPdfs.dark(img, 0, 0, 200, 35));
    assertEquals(0, TestPdfs.dark(img, 100, 0, 200, 100));
  }

  /** A page rotated by 90 degrees turns clockwise: its bottom left corner comes to the top left. */
  @Test
  public void rendersRotatedPage() throws Exception {
    BufferedImage img = render(TestPdfs.onePage("/Rotate 90", "1 0 0 rg 0 0 50 25 re f", ""), 72);
    assertEquals(100, img.getWidth());
    assertEquals(200, img.getHeight());
    assertEquals(RED, img.getRGB(10, 10));
    assertEquals(WHITE, img.getRGB(90, 190));
    assertEquals(WHITE, img.getRGB(10, 190));
  }

  /** Only the crop box is rendered; its lower left corner is the image's lower left. */
  @Test
  public void rendersCropBox() throws Exception {
    BufferedImage img = render(TestPdfs.onePage("/CropBox [50 25 150 75]", "1 0 0 rg 50 25 20 10 re f", ""), 72);
    assertEquals(100, img.getWidth());
    assertEquals(50, img.getHeight());
    assertEquals(RED, img.getRGB(5, 45));
    assertEquals(WHITE, img.getRGB(30, 45));
    assertEquals(WHITE, img.getRGB(5, 30));
  }

  @Test
  public void clipsFillToClipPath() throws Exception {
    BufferedImage img = render(TestPdfs.onePage("", "20 20 40 40 re W n 1 0 0 rg 0 0 200 100 re f", ""), 72);
    assertEquals(RED, img.getRGB(40, 60));
    assertEquals(WHITE, img.getRGB(100, 50));
    assertEquals(WHITE, img.getRGB(10, 90));
  }

  /** Stroke width, the graphics state stack (q/Q) and the stroke colour. */
  @Test
  public void strokesWithSavedState() throws Exception {
    BufferedImage img = render(TestPdfs.onePage("",
        "q 0 0 1 RG 10 w 20 50 m 180 50 l S Q 20 80 m 180 80 l S", ""), 72);
    assertEquals(0xff0000ff, img.getRGB(100, 50));
    assertEquals(0xff0000ff, img.getRGB(100, 46));
    assertEquals(WHITE, img.getRGB(100, 40));
    // after Q the line is black and thin again
    assertTrue(TestPdfs.dark(img, 95, 18, 105, 22) > 0);
    assertEquals(0, TestPdfs.dark(img, 95, 23, 105, 40));
    int rgb = img.getRGB(100, 19);
    assertEquals(rgb & 0xff, (rgb >> 16) & 0xff);
  }

  /** An RGB image XObject (Flate, 2x1 pixels) scaled onto the page by the matrix. */
  @Test
  public void drawsImageXObject() throws Exception {
    ByteArrayOutputStream data = new ByteArrayOutputStream();
    try (DeflaterOutputStream out = new DeflaterOutputStream(data)) {
      out.write(new byte[] {(byte) 255, 0, 0, 0, 0, (byte) 255});
    }
    String pixels = new String(data.toByteArray(), StandardCharsets.ISO_8859_1);
    byte[] pdf = TestPdfs.build("",
        "<< /Type /Catalog /Pages 2 0 R >>",
        "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
        "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 200 100] /Contents 4 0 R"
            + " /Resources << /XObject << /Im1 5 0 R >> >> >>",
        TestPdfs.stream("", "q 100 0 0 50 50 25 cm /Im1 Do Q"),
        TestPdfs.stream("/Type /XObject /Subtype /Image /Width 2 /Height 1 /ColorSpace /DeviceRGB"
            + " /BitsPerComponent 8 /Filter /FlateDecode", pixels));
    BufferedImage img = render(pdf, 72);
    assertEquals(RED, img.getRGB(70, 50));
    assertEquals(0xff0000ff, img.getRGB(130, 50));
    assertEquals(WHITE, img.getRGB(30, 50));
    assertEquals(WHITE, img.getRGB(100, 10));
  }

  /** An axial shading painted by sh: red before the axis start, blue after its end, both mixed between. */
  @Test
  public void paintsAxialShading() throws Exception {
    byte[] pdf = TestPdfs.build("",
        "<< /Type /Catalog /Pages 2 0 R >>",
        "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
        "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 200 100] /Contents 4 0 R"
            + " /Resources << /Shading << /Sh1 5 0 R >> >> >>",
        TestPdfs.stream("", "/Sh1 sh"),
        "<< /ShadingType 2 /ColorSpace /DeviceRGB /Coords [20 0 180 0] /Extend [true true]"
            + " /Function << /FunctionType 2 /Domain [0 1] /C0 [1 0 0] /C1 [0 0 1] /N 1 >> >>");
    BufferedImage img = render(pdf, 72);
    assertEquals(RED, img.getRGB(10, 50));
    assertEquals(0xff0000ff, img.getRGB(190, 50));
    int rgb = img.getRGB(100, 50);
    assertTrue(((rgb >> 16) & 0xff) > 100 && (rgb & 0xff) > 100 && ((rgb >> 8) & 0xff) == 0);
  }

  /** A CalRGB or CalGray colour space that is copied, as into another document, converts colours as the original does. */
  @Test
  public void copiedCalibratedSpacesConvertAlike() throws Exception {
    for (PdfName type : new PdfName[] {PdfNames.CAL_RGB, PdfNames.CAL_GRAY}) {
      PdfArray cal = new PdfArray(2);
      cal.add(type);
      PdfDictionary params = new PdfDictionary();
      params.put(PdfNames.WHITE_POINT, new PdfArray(new float[] {0.95f, 1, 1.09f}));
      params.put(PdfNames.GAMMA, new PdfArray(new float[] {2.2f, 2.2f, 2.2f}));
      cal.add(params);
      ColorSpace2 space = ColorSpaceFactory.getInstance().resolve(null, cal);
      assertEquals(space.toRgb(new float[] {1, 0.5f, 0}), ((ColorSpace2) space.copy()).toRgb(new float[] {1, 0.5f, 0}));
    }
  }

  /** A glyph narrower than its width in /Widths is widened to it, not narrowed. */
  @Test
  public void fitsGlyphToItsWidth() throws Exception {
    int narrow = inkWidth(800);
    int wide = inkWidth(1600);
    assertTrue(narrow + " then " + wide, wide > narrow * 3 / 2);
  }

  private static int inkWidth(int width) throws Exception {
    BufferedImage img = render(TestPdfs.build("",
        "<< /Type /Catalog /Pages 2 0 R >>",
        "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
        "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 200 100] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
        TestPdfs.stream("", "BT /F1 40 Tf 10 30 Td (H) Tj ET"),
        "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /FirstChar 72 /LastChar 72 /Widths [" + width + "] >>"), 72);
    int first = -1;
    int last = -1;
    for (int x = 0; x < img.getWidth(); x++) {
      if (TestPdfs.dark(img, x, 0, x + 1, img.getHeight()) > 0) {
        last = x;
        first = first < 0 ? x : first;
      }
    }
    return last - first + 1;
  }

  /** A page with the resources given and the content; a red box at the bottom left follows it. */
  private static byte[] pageWith(String resources, String content, String... more) {
    String[] objects = new String[4 + more.length];
    objects[0] = "<< /Type /Catalog /Pages 2 0 R >>";
    objects[1] = "<< /Type /Pages /Kids [3 0 R] /Count 1 >>";
    objects[2] = "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 200 100] /Contents 4 0 R /Resources << " + resources + " >> >>";
    objects[3] = TestPdfs.stream("", content + " 1 0 0 rg 0 0 20 10 re f");
    System.arraycopy(more, 0, objects, 4, more.length);
    return TestPdfs.build("", objects);
  }

  /** A function shading of two inputs blends the samples of both: grey half way up, where the samples are black below and white above. */
  @Test
  public void shadesFunctionOfTwoInputs() throws Exception {
    BufferedImage img = render(pageWith("/Shading << /Sh1 5 0 R >>", "/Sh1 sh",
        "<< /ShadingType 1 /ColorSpace /DeviceGray /Matrix [200 0 0 100 0 0] /Function 6 0 R >>",
        TestPdfs.stream("/FunctionType 0 /Domain [0 1 0 1] /Range [0 1] /Size [2 2] /BitsPerSample 8",
            "\0\0\u00ff\u00ff")), 72);
    int grey = img.getRGB(50, 50) & 0xff;
    assertTrue(String.valueOf(grey), grey > 110 && grey < 145);
  }

  /** A dash pattern set before q stays after Q. */
  @Test
  public void dashStaysAfterRestore() throws Exception {
    BufferedImage img = render(pageWith("", "[6 6] 0 d 4 w q Q 0 50 m 200 50 l S"), 72);
    assertTrue(TestPdfs.dark(img, 1, 49, 5, 51) > 0);
    assertEquals(0, TestPdfs.dark(img, 7, 45, 11, 55));
  }

  /** One stencil mask painted in two fill colours gives each its colour. */
  @Test
  public void paintsStencilMaskInEachFillColour() throws Exception {
    PdfDictionary dict = new PdfDictionary();
    dict.put(PdfNames.WIDTH, new PdfNumber(1));
    dict.put(PdfNames.HEIGHT, new PdfNumber(1));
    ByteBuilder data = new ByteBuilder(1);
    data.append((byte) 0);
    StencilImage mask = new StencilImage(dict, data);
    mask.createImage(Color.red);
    assertEquals(0xff0000ff, ((BufferedImage) mask.createImage(Color.blue).getImage()).getRGB(0, 0));
  }

  /** A sampled function with 32 bits a sample shades from red to blue. */
  @Test
  public void shadesWithThirtyTwoBitSamples() throws Exception {
    String max = "\u00ff\u00ff\u00ff\u00ff";
    String zero = "\0\0\0\0";
    BufferedImage img = render(pageWith("/Shading << /Sh1 5 0 R >>", "/Sh1 sh",
        "<< /ShadingType 2 /ColorSpace /DeviceRGB /Coords [20 0 180 0] /Extend [true true] /Function 6 0 R >>",
        TestPdfs.stream("/FunctionType 0 /Domain [0 1] /Range [0 1 0 1 0 1] /Size [2] /BitsPerSample 32",
            max + zero + zero + zero + zero + max)), 72);
    assertEquals(RED, img.getRGB(10, 50));
    assertEquals(0xff0000ff, img.getRGB(190, 50));
  }

  /** The keywords false and null among the entries of an inline image are read as values, not as operators. */
  @Test
  public void readsFalseAndNullInInlineImage() throws Exception {
    BufferedImage img = render(pageWith("", "q 40 0 0 40 100 30 cm BI /W 1 /H 1 /BPC 8 /CS /RGB /I false /DP null ID \0\0\u00ff EI Q"), 72);
    assertEquals(0xff0000ff, img.getRGB(120, 50));
    assertEquals(RED, img.getRGB(10, 95));
  }

  /** Type 3 glyphs without a procedure draw nothing; the glyphs after them and the page go on. */
  @Test
  public void type3GlyphsWithoutProceduresDrawNothing() throws Exception {
    String font = "<< /Type /Font /Subtype /Type3 /FontBBox [0 0 1000 1000] /FontMatrix [0.001 0 0 0.001 0 0]"
        + " /Encoding << /Differences [97 /a /b] >> /FirstChar 97 /LastChar 98 /Widths [1000 1000]";
    BufferedImage img = render(pageWith("/Font << /T3 5 0 R >>", "BT /T3 20 Tf 50 50 Td (ab) Tj ET",
        font + " /CharProcs << /b 6 0 R >> >>", TestPdfs.stream("", "1000 0 d0 0 0 1000 1000 re f")), 72);
    assertTrue(TestPdfs.dark(img, 72, 32, 88, 48) > 200);
    assertEquals(0, TestPdfs.dark(img, 52, 32, 68, 48));
    assertEquals(RED, img.getRGB(10, 95));
    PdfDocument doc = new DocumentSettings(pageWith("/Font << /T3 5 0 R >>", "", font + " >>")).document;
    assertNull(((Type3Font2) doc.getObjectByNumber(5)).getStream(PdfName.forName("a")));
  }

  /** An annotation whose normal appearance is an empty dictionary shows nothing, and the page goes on. */
  @Test
  public void annotationWithEmptyAppearanceShowsNothing() throws Exception {
    byte[] pdf = TestPdfs.build("",
        "<< /Type /Catalog /Pages 2 0 R >>",
        "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
        "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 200 100] /Contents 4 0 R /Annots [5 0 R] >>",
        TestPdfs.stream("", "1 0 0 rg 0 0 20 10 re f"),
        "<< /Type /Annot /Subtype /Square /Rect [50 50 100 80] /AP << /N << >> >> >>");
    assertEquals(RED, render(pdf, 72).getRGB(10, 95));
  }

  /** A standard font without a descriptor gets one from its metrics: Helvetica-Oblique is italic, not all capitals. */
  @Test
  public void obliqueStandardFontIsItalic() throws Exception {
    PdfDocument doc = new DocumentSettings(pageWith("/Font << /F1 5 0 R >>", "",
        "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica-Oblique >>")).document;
    int flags = ((PdfFont) doc.getObjectByNumber(5)).getFontDescriptor().getFlags();
    assertEquals(FontDescriptor.ITALIC, flags & (FontDescriptor.ITALIC | FontDescriptor.ALL_CAP));
  }

  /** An annotation flagged invisible is invisible or hidden; one flagged only not to be viewed is neither. */
  @Test
  public void readsInvisibleAndHiddenFlags() throws Exception {
    PdfDocument doc = new DocumentSettings(TestPdfs.build("",
        "<< /Type /Catalog /Pages 2 0 R >>",
        "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
        "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 200 100] /Annots [4 0 R 5 0 R] >>",
        "<< /Type /Annot /Subtype /Square /Rect [0 0 10 10] /F 1 >>",
        "<< /Type /Annot /Subtype /Square /Rect [0 0 10 10] /F 32 >>")).document;
    PdfArray annots = doc.getPage(1).getAnnotations();
    assertTrue(((Annotation) annots.get(0, Constants.ANNOTATION)).isInvisibleOrHidden());
    assertFalse(((Annotation) annots.get(1, Constants.ANNOTATION)).isInvisibleOrHidden());
  }
}
