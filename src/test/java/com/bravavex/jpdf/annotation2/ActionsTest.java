/*
 * Builds small PDFs from object strings with TestPdfs, opens them through DocumentSettings and
 * checks link actions and destinations. Every read goes through the type handler's ActionImpl
 * converter, whose getPageRef gives a wrapper chosen by the action's /S and whose getContents
 * gives the resolved destination. Other tests create links, save them, reopen the file and inspect
 * the written /Dest array. The rest list a page's links through LinkHandler, read an outline entry
 * through BookmarkHandler and wrap an existing /OpenAction. In every string, object numbers are
 * the 1-based positions of the strings, as the /Pages and /Kids references assume.
 */
package com.bravavex.jpdf.annotation2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.bravavex.jpdf.DocumentSettings;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.TestPdfs;
import com.bravavex.jpdf.action.ActionImpl;
import com.bravavex.jpdf.content.ActionWrapper;
import com.bravavex.jpdf.content.ArrayWrapper;
import com.bravavex.jpdf.content.DictionaryWrapper;
import com.bravavex.jpdf.content.PageListWrapper;
import com.bravavex.jpdf.content.PdfWrapper;
import com.bravavex.jpdf.content.StringListWrapper;
import com.bravavex.jpdf.content.StringWrapper;
import com.bravavex.jpdf.content.TextWrapper;
import com.bravavex.jpdf.content.UriWrapper;
import com.bravavex.jpdf.core.BookmarkHandler;
import com.bravavex.jpdf.core.FieldList;
import com.bravavex.jpdf.core.LinkHandler;
import com.bravavex.jpdf.font.Annotation;
import com.bravavex.jpdf.graphics.DocumentPage;
import com.bravavex.jpdf.layout.ElementConverter;
import com.bravavex.jpdf.layout.IndexEntry;
import com.bravavex.jpdf.layout.Positioned;
import com.bravavex.jpdf.model.PdfArray;
import com.bravavex.jpdf.model.PdfDictionary;
import com.bravavex.jpdf.model.PdfDocument;
import com.bravavex.jpdf.model.PdfName;
import com.bravavex.jpdf.model.PdfNames;
import com.bravavex.jpdf.model.PdfObject;
import com.bravavex.jpdf.model.PdfRectangle;
import com.bravavex.jpdf.model.PdfString;
import com.bravavex.jpdf.model.codec.IndirectCodec;
import com.bravavex.jpdf.page.WidgetAnnotation;
import com.bravavex.jpdf.parser.Constants;
import com.bravavex.jpdf.parser.TypeConverter;
import com.bravavex.jpdf.tree.StreamNode;
import java.io.File;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Action dictionaries and destinations of link annotations, read by their /S and written. */
public class ActionsTest {

  /**
   * A fresh folder for each test, which JUnit deletes afterwards; writesLinks saves its file
   * there.
   */
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * Asks the document's type handler for the converter registered for ActionImpl and runs it on
   * one annotation object; the cast assumes that converter yields an ActionImpl.
   */
  private static ActionImpl action(PdfDocument doc, PdfObject annotation) throws Exception {
    return (ActionImpl) doc.getTypeHandler().resolveFor(ActionImpl.class).convert(annotation);
  }

  /** Each action of a parsed link is read as the action of its /S, with its entries. */
  @Test
  public void readsActionsByType() throws Exception {
    // One action body per link; entry i is checked against kinds[i] and ends up at annotation
    // index 2 + i, so both arrays must keep the same order.
    String[] actions = {
        "/S /GoTo /D [3 0 R /Fit]",
        "/S /URI /URI (http://example.com/)",
        "/S /Named /N /PrevPage",
        "/S /Hide /T (a) /H true",
        "/S /SubmitForm /Flags 4",
        "/S /ResetForm /Fields [(a) (b)] /Flags 1",
        "/S /Launch /F (run.sh)",
        "/S /JavaScript /JS (app.beep(0);)"};
    // The wrapper class expected for each /S in turn, e.g. /GoTo gives a DictionaryWrapper and
    // /JavaScript a StringWrapper.
    Class[] kinds = {DictionaryWrapper.class, UriWrapper.class, TextWrapper.class, ArrayWrapper.class,
        ActionWrapper.class, PageListWrapper.class, StringListWrapper.class, StringWrapper.class};
    // Seven fixed objects come first, so the link built from actions[i] is objects[7 + i], object
    // number 8 + i; with eight actions the links are objects 8 to 15.
    String[] objects = new String[7 + actions.length];
    objects[0] = "<< /Type /Catalog /Pages 2 0 R /AcroForm << /Fields [6 0 R 7 0 R] >> >>";
    objects[1] = "<< /Type /Pages /Kids [3 0 R] /Count 1 /MediaBox [0 0 200 100] >>";
    // /Annots starts with the two field widgets, objects 6 and 7, which is why the links are read
    // from index 2 on.
    StringBuilder annots = new StringBuilder("6 0 R 7 0 R ");
    for (int i = 0; i < actions.length; i++) {
      objects[7 + i] = "<< /Type /Annot /Subtype /Link /Rect [0 0 10 10] /A << " + actions[i] + " >> >>";
      annots.append(8 + i).append(" 0 R ");
    }
    objects[2] = "<< /Type /Page /Parent 2 0 R /Contents 4 0 R /Annots [" + annots + "] >>";
    objects[3] = TestPdfs.stream("", "");
    objects[4] = "<< >>";
    // Fields a and b are widgets on the page (/P 3 0 R) and are listed in the form's /Fields, so
    // FieldList can find them by name for the Hide and ResetForm checks.
    objects[5] = "<< /FT /Tx /T (a) /Subtype /Widget /Rect [0 20 50 40] /P 3 0 R >>";
    objects[6] = "<< /FT /Tx /T (b) /Subtype /Widget /Rect [0 50 50 70] /P 3 0 R >>";
    PdfDocument doc = new DocumentSettings(TestPdfs.build("", objects)).document;

    PdfArray annotations = doc.getPage(1).getAnnotations();
    for (int i = 0; i < actions.length; i++) {
      assertEquals(actions[i], kinds[i], action(doc, annotations.get(2 + i)).getPageRef().getClass());
    }
    // Index 4 is the third link, the /Named one; its /N name comes back as text without the slash.
    assertEquals("PrevPage", ((TextWrapper) action(doc, annotations.get(4)).getPageRef()).getText());
    assertEquals("http://example.com/", ((UriWrapper) action(doc, annotations.get(3)).getPageRef()).getUrl().toString());
    // The GoTo target 3 0 R is the only page and reads as index 0; the second page reads as 1 in
    // the tests below, so these indexes count from 0.
    assertEquals(0, ((DictionaryWrapper) action(doc, annotations.get(2)).getPageRef()).getDictionary().getIndex());
    // /Hide with a single /T string gives a one-item list holding the field named a.
    ArrayWrapper hide = (ArrayWrapper) action(doc, annotations.get(5)).getPageRef();
    List hidden = hide.getItems();
    assertEquals(1, hidden.size());
    FieldList fields = new FieldList(doc);
    assertEquals(fields.findField("a"), objectOf((Annotation) hidden.get(0)));
    // /Flags 4 is binary 100, so bit 2, counting from 0, is set and bit 1 is not.
    assertTrue(((ActionWrapper) action(doc, annotations.get(6)).getPageRef()).isSet(2));
    assertFalse(((ActionWrapper) action(doc, annotations.get(6)).getPageRef()).isSet(1));
    // /ResetForm names two fields, which come back in /Fields order with b second; its /Flags 1
    // reads back as isVisible true.
    PageListWrapper reset = (PageListWrapper) action(doc, annotations.get(7)).getPageRef();
    Annotation[] resetFields = reset.getPages();
    assertEquals(2, resetFields.length);
    assertEquals(fields.findField("b"), objectOf(resetFields[1]));
    assertTrue(reset.isVisible());
  }

  /** A GoTo action to a named destination the document does not define fails with a message that names it. */
  @Test
  public void missingNamedDestinationHasMessage() throws Exception {
    // The name tree defines only (intro), while the link's /GoTo asks for (outro).
    PdfDocument doc = new DocumentSettings(TestPdfs.build("",
        "<< /Type /Catalog /Pages 2 0 R /Names << /Dests << /Names [(intro) [3 0 R /Fit]] >> >> >>",
        "<< /Type /Pages /Kids [3 0 R] /Count 1 /MediaBox [0 0 200 100] >>",
        "<< /Type /Page /Parent 2 0 R /Contents 4 0 R /Annots [5 0 R] >>",
        TestPdfs.stream("", ""),
        "<< /Type /Annot /Subtype /Link /Rect [0 0 10 10] /A << /S /GoTo /D (outro) >> >>")).document;
    // Only the exception type and its message are fixed here; any call in this chain may be the
    // one that throws.
    try {
      ((DictionaryWrapper) action(doc, doc.getPage(1).getAnnotations().get(0)).getPageRef()).getDictionary();
      fail("an undefined named destination was resolved");
    } catch (PdfException expected) {
      assertEquals("The named destination outro is not defined", expected.getMessage());
    }
  }

  /**
   * Gives the PDF object behind an Annotation, so it can be compared with what FieldList.findField
   * returns.
   */
  private static PdfObject objectOf(Annotation annotation) {
    return ObjectOf.of(annotation);
  }

  /** Reaches the protected accessor of the public form. */
  private static final class ObjectOf extends Annotation {
    /**
     * No instance is made here; the null only satisfies the superclass constructor, and the class
     * is used through its static method.
     */
    private ObjectOf() {
      super(null);
    }

    /**
     * Inside this subclass the unqualified objectOf finds the protected accessor inherited from
     * Annotation, because lookup checks this class and its superclasses before the enclosing
     * ActionsTest.
     */
    static PdfObject of(Annotation annotation) {
      return objectOf(annotation);
    }
  }

  /** A link to a position on page 2 and a link with a Named action, written and read again. */
  @Test
  public void writesLinks() throws Exception {
    // Two pages of 200 by 100 sharing one empty content stream, with no annotations yet.
    DocumentSettings ds = new DocumentSettings(TestPdfs.build("",
        "<< /Type /Catalog /Pages 2 0 R >>",
        "<< /Type /Pages /Kids [3 0 R 5 0 R] /Count 2 /MediaBox [0 0 200 100] >>",
        "<< /Type /Page /Parent 2 0 R /Contents 4 0 R >>",
        TestPdfs.stream("", ""),
        "<< /Type /Page /Parent 2 0 R /Contents 4 0 R >>"));
    PdfDocument doc = ds.document;
    // A URI wrapper newly made for the document has no value.
    assertFalse(UriWrapper.create(ds).hasValue());

    // A new ActionImpl turned into its PDF form, a widget annotation, placed at 10,10 to 50,30 and
    // then registered on page 1.
    WidgetAnnotation toPage = (WidgetAnnotation) doc.getTypeHandler().resolveFor(ActionImpl.class)
        .toObject(ActionImpl.create(ds));
    toPage.setDestination(new PdfRectangle(10, 10, 50, 30));
    new DocumentPage(doc.getPage(1)).registerListener(toPage);
    // The object is prepared, added to the document and set to index 1, the second page counting
    // from 0, before setIconFit attaches it to the link.
    IndirectCodec destination = new IndirectCodec();
    destination.prepare();
    doc.addObject(destination);
    destination.setIndex(1);
    toPage.setIconFit(destination);
    // The same object seen through the ElementConverter as an IndexEntry; the position set on it
    // is what the written /Dest holds.
    IndexEntry entry = (IndexEntry) doc.getTypeHandler().resolveFor(ElementConverter.class).convert(destination);
    // x 10, y 20 and zoom 1.5; the checks below expect /XYZ 10 80 1.5, which is y written as the
    // page height of 100 minus 20.
    entry.setPage(new Positioned(10, 20, 1.5f));

    WidgetAnnotation named = (WidgetAnnotation) doc.getTypeHandler().resolveFor(ActionImpl.class)
        .toObject(ActionImpl.create(ds));
    named.setDestination(new PdfRectangle(60, 10, 90, 30));
    // Holds the name NextPage; read back, the second link's action is a TextWrapper with that
    // text, the form a /Named action takes in readsActionsByType.
    UriName next = new UriName();
    doc.addObject(next);
    next.initialize();
    next.setUri("NextPage");
    named.setAppearanceCharacteristics(next);
    new DocumentPage(doc.getPage(1)).registerListener(named);

    // Saved and closed before reopening, so the assertions see only what was written to the file.
    File file = new File(tmp.getRoot(), "links.pdf");
    ds.saveAs(file);
    ds.close();

    PdfDocument back = new DocumentSettings(file).document;
    PdfArray annotations = back.getPage(1).getAnnotations();
    assertEquals(2, annotations.size());
    // Element 0 of /Dest is the page reference, 1 the kind, then left, top and zoom.
    PdfArray dest = (PdfArray) ((PdfDictionary) annotations.get(0)).get(PdfName.forName("Dest"));
    assertEquals("XYZ", dest.get(1).toString());
    assertEquals("10", dest.get(2).toString());
    assertEquals("80", dest.get(3).toString());
    assertEquals("1.5", dest.get(4).toString());
    PdfWrapper action = action(back, annotations.get(1)).getPageRef();
    assertEquals("NextPage", ((TextWrapper) action).getText());
  }

  /** Page 1 has a URI link, a link to page 2 at /XYZ 0 800 null and a text note; the outline goes there too. */
  private static PdfDocument linksDocument() throws Exception {
    // Annotation 0 is the URI link, 1 the link with a /Dest array and 2 a /Text note, which is not
    // a link.
    return new DocumentSettings(TestPdfs.build("",
        "<< /Type /Catalog /Pages 2 0 R /Outlines 6 0 R >>",
        "<< /Type /Pages /Kids [3 0 R 5 0 R] /Count 2 /MediaBox [0 0 612 792] >>",
        "<< /Type /Page /Parent 2 0 R /Contents 4 0 R /Annots [8 0 R 9 0 R 10 0 R] >>",
        TestPdfs.stream("", ""),
        "<< /Type /Page /Parent 2 0 R /Contents 4 0 R >>",
        "<< /Type /Outlines /First 7 0 R /Last 7 0 R /Count 1 >>",
        "<< /Title (Two) /Parent 6 0 R /Dest [5 0 R /XYZ 0 800 null] >>",
        "<< /Type /Annot /Subtype /Link /Rect [0 0 10 10] /A << /S /URI /URI (http://example.com/) >> >>",
        "<< /Type /Annot /Subtype /Link /Rect [20 0 30 10] /Dest [5 0 R /XYZ 0 800 null] >>",
        "<< /Type /Annot /Subtype /Text /Rect [40 0 50 10] /Contents (note) >>")).document;
  }

  /** A position with a null zoom (the usual form) keeps the zoom; the link and the outline item read it. */
  @Test
  public void readsXyzDestinationWithNullZoom() throws Exception {
    PdfDocument doc = linksDocument();
    // getContents resolves the /Dest array; its target 5 0 R is the second page, index 1.
    IndexEntry link = action(doc, doc.getPage(1).getAnnotations().get(1)).getContents();
    assertEquals(1, link.getIndex());
    Positioned position = (Positioned) link.getPage();
    // The left of 0 in /XYZ 0 800 null comes back as an Integer, while the null zoom stays null
    // instead of becoming a number.
    assertEquals(Integer.valueOf(0), position.getOrigin());
    assertNull(position.getScale());
    // The outline has a single item, so the root node is that item, and its /Dest keeps the same
    // null zoom.
    IndexEntry outline = ((StreamNode) new BookmarkHandler(doc).getOutline().getRootNode()).getValue();
    assertNull(((Positioned) outline.getPage()).getScale());
  }

  /** The links of a page are its link annotations; their actions are read as before afterwards. */
  @Test
  public void listsLinksOfPage() throws Exception {
    PdfDocument doc = linksDocument();
    // Page 1 has three annotations, but only the two /Link ones are listed; the /Text note is left
    // out.
    List links = new LinkHandler(doc).getLinks(1);
    assertEquals(2, links.size());
    PdfWrapper uri = action(doc, doc.getPage(1).getAnnotations().get(0)).getPageRef();
    assertEquals("http://example.com/", ((UriWrapper) uri).getUrl().toString());
    // links.get(1) is the link with the /Dest array, object 9; its target reads as index 1.
    assertEquals(1, action(doc, (PdfObject) links.get(1)).getContents().getIndex());
  }

  /** A launch action takes the operation "print" and a movie action the operation "Play". */
  @Test
  public void launchAndMovieActionsTakeTheirOperations() throws Exception {
    // A catalog with an empty page tree is enough, since the objects made here are not placed on
    // any page.
    PdfDocument doc = new DocumentSettings(TestPdfs.build("",
        "<< /Type /Catalog /Pages 2 0 R >>",
        "<< /Type /Pages /Kids [] /Count 0 >>")).document;
    // Added to the document before initialize, in the same order used for UriName in writesLinks.
    ImageObject2 launch = new ImageObject2();
    doc.addObject(launch);
    launch.initialize();
    launch.setEntry(ImageObject2.SLOT_FOURTH, "print");
    assertEquals("print", launch.getEntry(ImageObject2.SLOT_FOURTH).toString());
    // Title is used without a document; its title string reads back unchanged.
    Title movie = new Title();
    movie.setTitle(new PdfString("Play"));
    assertEquals("Play", movie.getTitle().toString());
  }

  /** An object that is already of the asked type is returned as it is. */
  @Test
  public void convertKeepsAnObjectOfTheAskedType() throws Exception {
    Outlines outlines = new Outlines();
    Zoomable zoomable = new Zoomable();
    // Identity is checked with ==, so a converted copy with equal contents would fail.
    assertTrue(outlines == TypeConverter.getInstance().convert(outlines, Constants.OUTLINES));
    assertTrue(zoomable == TypeConverter.getInstance().convert(zoomable, Constants.ZOOMABLE));
  }

  /** An action added to a document that opens at a destination runs after a GoTo action to that destination. */
  @Test
  public void addsOpenActionAfterDestination() throws Exception {
    // /OpenAction starts as a bare destination array, not an action dictionary.
    PdfDocument doc = new DocumentSettings(TestPdfs.build("",
        "<< /Type /Catalog /Pages 2 0 R /OpenAction [3 0 R /Fit] >>",
        "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
        "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 200 100] >>")).document;
    // writeContents replaces that array: /OpenAction becomes a dictionary whose /S is
    // PdfNames.kindPage, whose /D holds the former array and whose /NEXT is this same PageNode
    // instance.
    PageNode next = new PageNode();
    doc.getCatalog().writeContents(next);
    PdfDictionary open = (PdfDictionary) doc.getCatalog().get(PdfNames.OPEN_ACTION);
    assertEquals(PdfNames.kindPage, open.get(PdfNames.S));
    assertTrue(open.get(PdfNames.D) instanceof PdfArray);
    assertTrue(next == open.get(PdfNames.NEXT));
  }
}
