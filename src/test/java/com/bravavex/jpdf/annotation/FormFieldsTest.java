/*
 * Exercises form fields from creation to reload. Fields are made on a blank page through several
 * factory calls, found by name through FieldList or the document's LayerManager, given values,
 * saved with saveAs and read back from the file. Other tests start from forms built by hand with
 * TestPdfs.build, missing entries such as appearance states, /BS or a font in /DA. They check that
 * such fields still take values, or refuse them with an exact PdfException message. Some checks
 * search the saved bytes for content operators such as Tj, Tf and Tm; others render the page and
 * count dark pixels in regions.
 */
package com.bravavex.jpdf.annotation;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.bravavex.jpdf.ByteStorage;
import com.bravavex.jpdf.ConversionOptions;
import com.bravavex.jpdf.DocumentSettings;
import com.bravavex.jpdf.FieldNotFoundException;
import com.bravavex.jpdf.LayerManager;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.TestPdfs;
import com.bravavex.jpdf.annotation.factory.ButtonField;
import com.bravavex.jpdf.annotation.factory.ButtonField2;
import com.bravavex.jpdf.annotation.factory.CheckBox;
import com.bravavex.jpdf.annotation.factory.ChoiceField;
import com.bravavex.jpdf.annotation.factory.ListBoxField;
import com.bravavex.jpdf.annotation.factory.RadioButton;
import com.bravavex.jpdf.annotation.factory.SignatureField;
import com.bravavex.jpdf.annotation.factory.TextField;
import com.bravavex.jpdf.core.FieldList;
import com.bravavex.jpdf.font.Annotation;
import com.bravavex.jpdf.font.FieldName;
import com.bravavex.jpdf.font.FontDescriptor;
import com.bravavex.jpdf.font.FontEncoding;
import com.bravavex.jpdf.font.FontGlyphs;
import com.bravavex.jpdf.font.FormField;
import com.bravavex.jpdf.font.ViewerSettings;
import com.bravavex.jpdf.model.Border2;
import com.bravavex.jpdf.model.PageTreeNode;
import com.bravavex.jpdf.model.PdfArray;
import com.bravavex.jpdf.model.PdfBoolean;
import com.bravavex.jpdf.model.PdfDocument;
import com.bravavex.jpdf.model.PdfName;
import com.bravavex.jpdf.model.PdfString;
import com.bravavex.jpdf.page.PdfPage;
import com.bravavex.jpdf.security.PageLayout;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Form fields created on a page, filled, saved, and found again by name (LayerManager, FieldList). */
public class FormFieldsTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  private static DocumentSettings blank() throws Exception {
    // A single 300 by 300 page with no content, for tests that add their own fields.
    return new DocumentSettings(TestPdfs.onePage("/MediaBox [0 0 300 300]", "", ""));
  }

  /** A one-page form of another program: the entries of its /AcroForm and of its one widget. */
  private static DocumentSettings formMadeElsewhere(String form, String widget) throws Exception {
    // Objects are numbered in order: catalog 1, page tree 2, page 3, widget 4. The widget is both
    // the only entry of /Fields and the page's only annotation, and the form and widget strings
    // are spliced into those dictionaries.
    return new DocumentSettings(TestPdfs.build("",
        "<< /Type /Catalog /Pages 2 0 R /AcroForm << /Fields [4 0 R] " + form + " >> >>",
        "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
        "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 300 300] /Annots [4 0 R] >>",
        "<< /Type /Annot /Subtype /Widget " + widget + " /P 3 0 R >>"));
  }

  private static Rectangle2D at(int y) {
    // Each box is 100 by 20 at x 20; callers step y by 30, so the boxes never overlap.
    return new Rectangle2D.Double(20, y, 100, 20);
  }

  @Test
  public void createsFillsAndReadsBackEachKind() throws Exception {
    DocumentSettings ds = blank();
    PdfDocument doc = ds.document;
    // Only "name" is given a value at creation.
    FormField.create(ds, "name", 1, at(10)).setValue("Hello");
    FontEncoding.createFrom(doc, "agree", 1, at(40));
    FontDescriptor.createFrom(doc, "size", 1, at(70));
    Annotation.create(doc, TextField.class, "colour", 1, at(100));
    FontGlyphs.createFrom(doc, "fruit", 1, at(130));
    Annotation.create(doc, ListBoxField.class, "send", 1, at(160));
    Annotation.create(doc, SignatureField.class, "sig", 1, at(190));

    FieldList fields = new FieldList(doc);
    ButtonField agree = (ButtonField) fields.findField("agree");
    // A new "agree" field lists the states Yes and Off, in that order.
    assertEquals("[Yes, Off]", agree.getStates().toString());
    assertFalse("a new check box is off", agree.isSelected());
    // The "send" field gets no /V key at all, not an empty one.
    assertFalse("a push button has no value", fields.findField("send").containsKey(PdfName.forName("V")));
    // Setting false on a field that is already off leaves it off.
    agree.setValue(new PdfBoolean(false));
    assertFalse(agree.isSelected());
    TextField colour = (TextField) fields.findField("colour");
    colour.setMultiline(true);
    // "red" is added once in an array, then once alone, then "blue" follows. The read-back expects
    // only red and blue, so the repeated name must not appear twice.
    colour.addKids(new FieldName[] {new FieldName("red")});
    colour.addKid(new FieldName("red"));
    colour.addKid(new FieldName("blue"));
    // "green" is not among the kid names, yet it is read back as the value.
    colour.setValue(new PdfString("green"));
    ChoiceField fruit = (ChoiceField) fields.findField("fruit");
    // The appearance is updated before the field has any options.
    fruit.updateAppearance();
    fruit.addKids(new FieldName[] {new FieldName("apple"), new FieldName("pear")});
    fruit.setMultiSelect(true);
    PdfArray both = new PdfArray(2);
    both.add(new PdfString("apple"));
    both.add(new PdfString("pear"));
    // After setMultiSelect the value is an array of two options, and the read-back expects both in
    // order.
    fruit.setValue(both);

    File file = new File(tmp.getRoot(), "forms.pdf");
    ds.saveAs(file);
    ds.close();
    String saved = new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
    // The text field's value must be drawn in its appearance stream.
    assertTrue("the text field's appearance shows its value", saved.contains("(Hello) Tj"));

    DocumentSettings back = new DocumentSettings(file);
    LayerManager layers = back.getLayerManager();
    // All seven created fields come back as layers.
    assertEquals(7, layers.getLayers().size());
    // Fully qualified because the imported SignatureField is a different class from the factory
    // package.
    assertTrue(layers.getLayer("sig") instanceof com.bravavex.jpdf.font.SignatureField);
    assertEquals("Hello", ((FormField) layers.getLayer("name")).getValue());
    // A check box set to false reads back as the state name "Off".
    assertEquals("Off", ((FormField) layers.getLayer("agree")).getValue());
    assertEquals("green", ((FormField) layers.getLayer("colour")).getValue());

    fields = new FieldList(back.document);
    // Names come back in creation order.
    assertEquals(Arrays.asList("name", "agree", "size", "colour", "fruit", "send", "sig").toString(), fields.fieldNames().toString());
    // The class expected at each position of the list, in the same order as fieldNames.
    Class[] kinds = {ButtonField2.class, RadioButton.class, CheckBox.class, TextField.class, ChoiceField.class,
        ListBoxField.class, SignatureField.class};
    for (int i = 0; i < kinds.length; i++) {
      assertEquals(kinds[i], fields.get(i).getClass());
    }
    // Both chosen options survive the save, in the order set.
    FieldName[] chosen = ((ChoiceField) fields.findField("fruit")).getValueNames();
    assertEquals("apple", chosen[0].getKey());
    assertEquals("pear", chosen[1].getKey());
    assertArrayEquals(new Object[] {"red", "blue"}, keys(((TextField) fields.findField("colour")).getKidNames()));
  }

  /** An unsigned signature field shows its details a line each, at a size fitted to its box. */
  @Test
  public void unsignedSignatureShowsReadableText() throws Exception {
    DocumentSettings ds = blank();
    // The box is 200 by 50, which gives room for the text of several lines.
    Annotation.create(ds.document, SignatureField.class, "sig", 1, new Rectangle2D.Double(20, 20, 200, 50));
    File file = new File(tmp.getRoot(), "sig.pdf");
    ds.saveAs(file);
    ds.close();
    String saved = new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
    // The pattern takes the font size before Tf, then a Tm with unit scale, then the first line.
    // Inside the PDF string the inner parentheses are escaped, so each \\\\\\( matches a backslash
    // followed by a parenthesis.
    Matcher line = Pattern.compile("([0-9.]+) Tf\\s+1 0 0 1 \\S+ \\S+ Tm\\s+\\(Signed by: \\\\\\(signer\\\\\\)\\) Tj")
        .matcher(saved);
    assertTrue("the first line holds the whole \"Signed by\"", line.find());
    // A size above 8 shows the text was fitted to the box, not shrunk to a minimum.
    assertTrue("font size " + line.group(1), Float.parseFloat(line.group(1)) > 8);
  }

  /** The text of a signature is painted where the viewer settings place it: 25 lower for a y 25 greater. */
  @Test
  public void signatureTextAtItsBounds() throws Exception {
    // One baseline per pass; the two passes differ only in the y of the details box.
    float[] baseline = new float[2];
    for (int i = 0; i < 2; i++) {
      DocumentSettings ds = blank();
      Annotation.create(ds.document, SignatureField.class, "sig", 1, new Rectangle2D.Double(20, 20, 200, 50));
      SignatureField sig = (SignatureField) new FieldList(ds.document).findField("sig");
      ViewerSettings details = new ViewerSettings();
      // The text box is at y 0 in the first pass and at y 25 in the second.
      details.setText("Hi", new Rectangle(10, 25 * i, 150, 15));
      sig.setDetails(details);
      sig.updateAppearance();
      File file = new File(tmp.getRoot(), "sig" + i + ".pdf");
      ds.saveAs(file);
      // The group captures the last operand before Tm, the y of the text matrix.
      Matcher tm = Pattern.compile("(\\S+) Tm\\s+\\(Hi\\) Tj")
          .matcher(new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1));
      assertTrue(tm.find());
      baseline[i] = Float.parseFloat(tm.group(1));
    }
    // baseline[0] minus baseline[1] must be 25: the box with y 25 is drawn 25 units lower than the
    // box at y 0.
    assertEquals(25, baseline[0] - baseline[1], 0.01);
  }

  /** A check box of a form made elsewhere, without appearance states, has no state to take true. */
  @Test
  public void checkBoxWithoutStatesRefusesTrue() throws Exception {
    // The widget has no /AP, so it has no appearance states to choose from.
    DocumentSettings ds = formMadeElsewhere("", "/FT /Btn /T (ok) /Rect [50 150 70 170]");
    ButtonField ok = (ButtonField) new FieldList(ds.document).findField("ok");
    try {
      ok.setValue(new PdfBoolean(true));
      fail();
    } catch (PdfException expected) {
      // The exact message is checked, not just the exception type.
      assertEquals("A boolean value needs a field with two states", expected.getMessage());
    }
  }

  /** A list box of a form made elsewhere, without /BS, takes a value and gets an appearance showing it. */
  @Test
  public void listBoxWithoutBorderStyleTakesValue() throws Exception {
    // The form's /DA sets Helv at 12 in black; the widget has neither /BS nor its own /DA.
    DocumentSettings ds = formMadeElsewhere("/DA (/Helv 12 Tf 0 g)",
        "/FT /Ch /T (fruit) /Rect [50 150 200 230] /Opt [(apple) (pear)]");
    ChoiceField fruit = (ChoiceField) new FieldList(ds.document).findField("fruit");
    // "pear" is one of the /Opt entries, so the value is allowed.
    fruit.setValue(new PdfString("pear"));
    File file = new File(tmp.getRoot(), "list.pdf");
    ds.saveAs(file);
    ds.close();
    String saved = new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
    assertTrue(saved.contains("(pear) Tj"));
    // A fresh DocumentSettings on the saved file must read the same value.
    assertEquals("pear", ((FormField) new DocumentSettings(file).getLayerManager().getLayer("fruit")).getValue());
  }

  /** A check box of a form made elsewhere, with no value, no state and no normal appearance, has no appearance. */
  @Test
  public void checkBoxWithoutStatesHasNoAppearance() throws Exception {
    // /AP holds only an empty /D: no /N, no /V and no /AS, so there is nothing to show.
    DocumentSettings ds = formMadeElsewhere("", "/FT /Btn /T (agree) /Rect [50 150 70 170] /AP << /D << >> >>");
    assertEquals(null, ((ButtonField) new FieldList(ds.document).findField("agree")).getAppearance());
  }

  /** A list box and a combo box set twice through the layer manager show their last values when the page is rendered. */
  @Test
  public void listAndComboBoxSetTwiceShowLastValue() throws Exception {
    // /Ff 131072 is 2^17, bit 18, which the PDF format defines as the combo flag for choice
    // fields. "size" has no flags, so it is a list box and "country" is a combo box.
    DocumentSettings ds = new DocumentSettings(TestPdfs.build("",
        "<< /Type /Catalog /Pages 2 0 R /AcroForm << /Fields [4 0 R 5 0 R] /DA (/Helv 12 Tf 0 g) >> >>",
        "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
        "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 300 300] /Annots [4 0 R 5 0 R] >>",
        "<< /Type /Annot /Subtype /Widget /FT /Ch /T (size) /Rect [50 150 200 230] /Opt [(small) (medium) (large)] /P 3 0 R >>",
        "<< /Type /Annot /Subtype /Widget /FT /Ch /Ff 131072 /T (country) /Rect [50 40 200 90] /Opt [(France) (Germany) (Italy)] /P 3 0 R >>"));
    // Each field is set twice; only the second value may show.
    LayerManager fields = ds.getLayerManager();
    ((FormField) fields.getLayer("size")).setValue("medium");
    ((FormField) fields.getLayer("size")).setValue("large");
    ((FormField) fields.getLayer("country")).setValue("Germany");
    ((FormField) fields.getLayer("country")).setValue("Italy");
    // At 72 dpi one pixel is one point, and image y is 300 minus PDF y. The list's box, PDF y 150
    // to 230, therefore covers image rows 70 to 150, and the combo box, y 40 to 90, covers rows
    // 210 to 260.
    BufferedImage img = ds.getPagePrinter().renderPage(1, 72);
    // More than 200 dark pixels in rows 125 to 145 count as the third option marked.
    assertTrue("large is marked", TestPdfs.dark(img, 170, 125, 195, 145) > 200);
    // Rows 100 to 118 must have no dark pixels, so the earlier value left no mark.
    assertEquals("medium is not", 0, TestPdfs.dark(img, 170, 100, 195, 118));
    assertTrue("the combo box shows a value", TestPdfs.dark(img, 50, 210, 140, 260) > 100);
    // No dark pixels between x 145 and 200 are taken to mean the combo box does not show the
    // longer earlier value.
    assertEquals("the value is not Germany", 0, TestPdfs.dark(img, 145, 210, 200, 260));
  }

  private static Object[] keys(FieldName[] names) {
    // Collects each name's key in order, for comparison with assertArrayEquals.
    Object[] keys = new Object[names.length];
    for (int i = 0; i < names.length; i++) {
      keys[i] = names[i].getKey();
    }
    return keys;
  }

  /** A taken name, a missing name, a value outside a list's options, a document that forbids changes. */
  @Test
  public void refusesWhatTheRulesForbid() throws Exception {
    DocumentSettings ds = blank();
    FormField.create(ds, "name", 1, at(10));
    try {
      // Creating a second field with a name already used must fail.
      FormField.create(ds, "name", 1, at(40));
      fail("a second field of the same name");
    } catch (PdfException expected) {
      // The message quotes the taken name.
      assertEquals("A field of this name exists already: \"name\"", expected.getMessage());
    }
    try {
      ds.getLayerManager().getLayer("nope");
      fail("found a field that does not exist");
    } catch (FieldNotFoundException expected) {
      // The message ends with the name looked up.
      assertTrue(expected.getMessage().endsWith("nope"));
    }
    FontGlyphs.createFrom(ds.document, "fruit", 1, at(70));
    ChoiceField fruit = (ChoiceField) new FieldList(ds.document).findField("fruit");
    // The field's only option is "apple", so "plum" must be refused.
    fruit.addKids(new FieldName[] {new FieldName("apple")});
    try {
      fruit.setValue(new PdfString("plum"));
      fail("a value that is not an option");
    } catch (PdfException expected) {
      // refused
    }

    // The encrypted resource is opened with options whose layout is a PageLayout built from
    // "user"; a document opened this way refuses new fields.
    ConversionOptions options = new ConversionOptions();
    options.layout = new PageLayout("user");
    DocumentSettings locked = new DocumentSettings(
        new PdfDocument(new ByteStorage(TestPdfs.resource("rc4-40.pdf")), options));
    try {
      FormField.create(locked, "name", 1, at(10));
      fail("a field added to a document that forbids changes");
    } catch (PdfException expected) {
      // The refusal is checked by its exact message.
      assertEquals("The document does not allow changes", expected.getMessage());
    }
  }

  /** A field added to a form that has no /Fields yet is kept in a new /Fields. */
  @Test
  public void formWithoutFieldsKeepsAnAddedField() throws Exception {
    // /AcroForm is an empty dictionary, with no /Fields array yet.
    DocumentSettings ds = new DocumentSettings(TestPdfs.build("",
        "<< /Type /Catalog /Pages 2 0 R /AcroForm << >> >>",
        "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
        "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 300 300] >>"));
    // The catalog's form node, typed PageTreeNode here.
    PageTreeNode form = ds.document.getCatalog().getResources();
    PdfPage field = new PdfPage();
    // The object is registered with the document before it is added as a kid.
    ds.document.addObject(field);
    form.addKid(field);
    // The new /Fields must hold exactly the one added object.
    assertEquals(1, form.getKidCount());
  }

  /** The font size of a text field whose /DA names no font is set, with Helvetica. */
  @Test
  public void setsFontSizeOfFieldWithoutFont() throws Exception {
    // The /DA holds only a color operator and names no font.
    DocumentSettings ds = formMadeElsewhere("", "/FT /Tx /T (name) /Rect [50 150 200 170] /DA (0 g)");
    Annotation name = ds.getLayerManager().getLayer("name");
    // Setting the size must also supply a font, and the getters then report 14 and Helvetica.
    name.setSize(14);
    assertEquals(14, name.getSize(), 0);
    assertEquals("Helvetica", name.getFont());
  }

  /** The bevel of an ellipse border is painted in the border's bounds, wherever they are. */
  @Test
  public void bevelsEllipseInItsBounds() throws Exception {
    // A new TYPE_INT_RGB image starts all black, so any white pixel was painted by the border.
    BufferedImage img = new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB);
    Graphics2D g = img.createGraphics();
    Border2 border = new Border2();
    border.setBorderStyle(1);
    border.setLineWidth(6);
    // The bounds are the right half of the image, x 100 to 200.
    border.paintShape(g, new Rectangle2D.Double(100, 0, 100, 100), Color.black, Color.gray, Border2.SHAPE_ELLIPSE);
    int inside = 0;
    int outside = 0;
    for (int y = 0; y < 100; y++) {
      for (int x = 0; x < 200; x++) {
        // getRGB returns opaque white as 0xffffffff; white pixels are counted separately on each
        // side of x 100.
        if (img.getRGB(x, y) == 0xffffffff) {
          inside += x >= 100 ? 1 : 0;
          outside += x < 100 ? 1 : 0;
        }
      }
    }
    // No white may fall left of the bounds, and more than 100 white pixels inside show that the
    // border was painted there.
    assertEquals(0, outside);
    assertTrue(inside > 100);
  }
}
