package com.bravavex.jpdf.graphics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bravavex.jpdf.DocumentSettings;
import com.bravavex.jpdf.TestPdfs;
import com.bravavex.jpdf.model.FieldDictionary;
import com.bravavex.jpdf.model.PdfArray;
import com.bravavex.jpdf.model.PdfDictionary;
import com.bravavex.jpdf.model.PdfNames;
import com.bravavex.jpdf.render.DocumentFlags;
import com.bravavex.jpdf.render.PdfPage;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.LinearGradientPaint;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Draw on a page with Graphics2D, save, open again and render. */
public class Graphics2DTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  private BufferedImage saveAndRender(DocumentSettings ds) throws Exception {
    File file = new File(tmp.getRoot(), "drawn.pdf");
    ds.saveAs(file);
    ds.close();
    return new DocumentSettings(file).getPagePrinter().renderPage(1, 72);
  }

  /** Graphics2D space has its origin at the top left of the page. */
  @Test
  public void drawnShapeTextAndImageShowAfterSaving() throws Exception {
    DocumentSettings ds = new DocumentSettings(TestPdfs.onePage("", "", ""));
    Graphics2D g = PdfPage.fromDocument(ds).getGraphics();
    g.setColor(Color.RED);
    g.fillRect(10, 10, 40, 30);
    g.setColor(Color.BLACK);
    g.setFont(new Font("SansSerif", Font.BOLD, 30));
    g.drawString("HH", 60, 40);
    BufferedImage blue = new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB);
    Graphics2D bg = blue.createGraphics();
    bg.setColor(Color.BLUE);
    bg.fillRect(0, 0, 4, 4);
    bg.dispose();
    g.drawImage(blue, 140, 50, 40, 40, null);
    g.dispose();

    BufferedImage img = saveAndRender(ds);
    assertEquals(0xffff0000, img.getRGB(30, 25));
    assertEquals(0xffffffff, img.getRGB(30, 60));
    assertTrue(TestPdfs.dark(img, 60, 15, 110, 40) > 100);
    assertEquals(0, TestPdfs.dark(img, 60, 45, 130, 100));
    assertEquals(0xff0000ff, img.getRGB(160, 70));
    assertEquals(0xffffffff, img.getRGB(160, 95));
  }

  /** The stroke width, a transform and a filled ellipse, saved as an incremental update of the file. */
  @Test
  public void writesStrokeTransformAndCurves() throws Exception {
    File file = TestPdfs.write(TestPdfs.onePage("", "", ""), tmp.getRoot(), "update.pdf");
    DocumentSettings ds = new DocumentSettings(file);
    Graphics2D g = PdfPage.fromDocument(ds).getGraphics();
    g.setColor(Color.BLUE);
    g.setStroke(new BasicStroke(8));
    g.drawLine(10, 80, 190, 80);
    g.translate(100, 0);
    g.setColor(Color.GREEN);
    g.fill(new Ellipse2D.Double(20, 10, 60, 40));
    g.dispose();
    ds.save();
    ds.close();

    BufferedImage img = new DocumentSettings(file).getPagePrinter().renderPage(1, 72);
    assertEquals(0xff0000ff, img.getRGB(50, 78));
    assertEquals(0xffffffff, img.getRGB(50, 70));
    assertEquals(0xff00ff00, img.getRGB(150, 30));
    // the corner of the ellipse's bounds stays white
    assertEquals(0xffffffff, img.getRGB(122, 12));
    assertEquals(0xffffffff, img.getRGB(50, 30));
  }

  /** A drawing in a layer is saved as optional content that reads back as such. */
  @Test
  public void drawingInALayerIsSavedAsOptionalContent() throws Exception {
    DocumentSettings ds = new DocumentSettings(TestPdfs.onePage("", "", ""));
    PdfGraphics2D g = (PdfGraphics2D) PdfPage.fromDocumentPage(ds, 1).getGraphics();
    g.setFontName("Layer A");
    g.setColor(Color.RED);
    g.fillRect(10, 10, 40, 30);
    g.dispose();
    File file = new File(tmp.getRoot(), "layer.pdf");
    ds.saveAs(file);
    ds.close();

    FieldDictionary properties = new DocumentSettings(file).document.getCatalog().getTransition();
    assertEquals(PdfNames.ON, properties.getForm().get(PdfNames.BASE_STATE));
    assertEquals(PdfNames.OCG, properties.findField("Layer A").getTypeName());
    assertTrue(new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1).contains("/OC /Prop BDC"));
    // the layer's view and print states go to a usage entry each
    new DocumentFlags(properties, properties.findField("Layer A")).setEnabled(true);
    new DocumentFlags(properties, properties.findField("Layer A")).setVisible(true);
    PdfArray usage = properties.getForm().getItems();
    assertEquals(2, usage.size());
    assertEquals(PdfNames.VIEW, ((PdfDictionary) usage.get(0)).get(PdfNames.EVENT));
    assertEquals(PdfNames.PRINT, ((PdfDictionary) usage.get(1)).get(PdfNames.EVENT));
  }

  /** The page's font metrics give each character its own width, in the units of the font size. */
  @Test
  public void fontMetricsMeasureEachCharacter() throws Exception {
    DocumentSettings ds = new DocumentSettings(TestPdfs.onePage("", "", ""));
    FontMetrics m = PdfPage.fromDocument(ds).getGraphics().getFontMetrics(new Font("SansSerif", Font.PLAIN, 20));
    assertEquals(m.stringWidth("W"), m.charWidth('W'));
    assertTrue(m.charWidth('W') + " against " + m.charWidth('i'), m.charWidth('W') > 2 * m.charWidth('i'));
  }

  /** A cyclic gradient fills the whole shape: red at its start points, blue half way. */
  @Test
  public void cyclicGradientCoversTheFill() throws Exception {
    DocumentSettings ds = new DocumentSettings(TestPdfs.onePage("", "", ""));
    Graphics2D g = PdfPage.fromDocument(ds).getGraphics();
    g.setPaint(new GradientPaint(0, 0, Color.RED, 100, 0, Color.BLUE, true));
    g.fillRect(0, 0, 200, 100);
    g.dispose();
    BufferedImage img = saveAndRender(ds);
    int left = img.getRGB(5, 50);
    int middle = img.getRGB(100, 50);
    assertTrue(Integer.toHexString(left), ((left >> 16) & 0xff) > 200 && (left & 0xff) < 50);
    assertTrue(Integer.toHexString(middle), ((middle >> 16) & 0xff) < 50 && (middle & 0xff) > 200);
  }

  /** A paint that is no colour, gradient or texture is opaque after a half transparent colour. */
  @Test
  public void otherPaintAfterTransparentColourIsOpaque() throws Exception {
    DocumentSettings ds = new DocumentSettings(TestPdfs.onePage("", "", ""));
    Graphics2D g = PdfPage.fromDocument(ds).getGraphics();
    g.setColor(new Color(255, 0, 0, 128));
    g.fillRect(10, 10, 40, 30);
    g.setPaint(new LinearGradientPaint(0, 0, 10, 0, new float[] {0, 1}, new Color[] {Color.BLUE, Color.BLUE}));
    g.fillRect(100, 10, 40, 30);
    g.dispose();
    BufferedImage img = saveAndRender(ds);
    assertEquals(0xff0000ff, img.getRGB(120, 25));
  }

  /** Honouring newlines, a paragraph wider than the box is wrapped at its words. */
  @Test
  public void wrapsParagraphHonouringNewlines() throws Exception {
    WrappedText text = new WrappedText("one two three four\nfive", new Font("SansSerif", Font.PLAIN, 10),
        WrappedText.HALIGN_LEFT, WrappedText.VALIGN_TOP, false, true);
    text.setSize(50, 100);
    for (Object line : text.layout(new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).getGraphics(), true)) {
      assertTrue(line.toString(), ((Rectangle2D) line).getWidth() < 50);
    }
  }

  /** Text of spaces alone, fitted to its box, is laid out as no line. */
  @Test(timeout = 10000)
  public void fitsTextOfSpacesAlone() throws Exception {
    WrappedText text = new WrappedText("   ", new Font("SansSerif", Font.PLAIN, 10), WrappedText.HALIGN_CENTER,
        WrappedText.VALIGN_CENTER, true, false);
    text.setSize(100, 20);
    assertEquals(0, text.layout(new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).getGraphics(), true).size());
  }
}
