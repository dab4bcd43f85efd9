/*
 * Builds one-page documents that each carry a text field called name and one outline entry, then
 * merges one into another through the converter. The result is saved and reopened to check page
 * count, page width, outline titles in order, field names and values, and an export to a byte
 * stream. A second test attaches another document's outline root to a target outline and finds it
 * by its title.
 */
package com.bravavex.jpdf.copy;

import static org.junit.Assert.assertEquals;

import com.bravavex.jpdf.ConversionOptions;
import com.bravavex.jpdf.DocumentSettings;
import com.bravavex.jpdf.TestPdfs;
import com.bravavex.jpdf.core.BookmarkHandler;
import com.bravavex.jpdf.core.FieldList;
import com.bravavex.jpdf.font.FormField;
import com.bravavex.jpdf.model.PdfDocument;
import com.bravavex.jpdf.tree.NodeTree;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Merging keeps both outlines and renames a form field whose name is taken; export to a stream. */
public class MergeTest {

  /**
   * Holds merged.pdf for the save-and-reopen step.
   */
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /** One page of the width, a text field "name" with the title as value, an outline entry with the title. */
  private static DocumentSettings doc(String title, int width) throws Exception {
    return doc(title, width, "[3 0 R /Fit]");
  }

  /**
   * dest is pasted into the outline entry, so it can be an array such as [3 0 R /Fit] or a name
   * such as /Annex; the field widget is both in /AcroForm /Fields and in the page's /Annots.
   */
  private static DocumentSettings doc(String title, int width, String dest) throws Exception {
    return new DocumentSettings(TestPdfs.build("",
        "<< /Type /Catalog /Pages 2 0 R /Outlines 6 0 R /AcroForm << /Fields [5 0 R] >> >>",
        "<< /Type /Pages /Kids [3 0 R] /Count 1 /MediaBox [0 0 " + width + " 100] >>",
        "<< /Type /Page /Parent 2 0 R /Contents 4 0 R /Annots [5 0 R] >>",
        TestPdfs.stream("", ""),
        "<< /FT /Tx /T (name) /V (" + title + ") /Subtype /Widget /Rect [0 20 50 40] /P 3 0 R >>",
        "<< /Type /Outlines /First 7 0 R /Last 7 0 R /Count 1 >>",
        "<< /Title (" + title + ") /Parent 6 0 R /Dest " + dest + " >>"));
  }

  /**
   * Walks from the root node through getNext and stops at null or at a node whose next is itself,
   * so a last entry that links back to itself ends the walk instead of looping.
   */
  private static List<String> outline(PdfDocument doc) throws Exception {
    List<String> titles = new ArrayList<>();
    for (com.bravavex.jpdf.tree.PdfNode entry = new BookmarkHandler(doc).getOutline().getRootNode(); entry != null;
        entry = entry.getNext() == entry ? null : entry.getNext()) {
      titles.add(entry.getName());
    }
    return titles;
  }

  @Test
  public void mergesOutlinesAndFields() throws Exception {
    DocumentSettings first = doc("Intro", 200);
    first.getConverter().convert(doc("Annex", 300), 0);
    assertEquals("position 0 puts the pages first", 300, first.document.getPage(1).getMediaBox().getWidth(), 0.01);
    // A second target, because the first one was already changed by the merge above; this one is
    // merged, saved and reopened.
    DocumentSettings target = doc("Intro", 200);
    target.getConverter().convert(doc("Annex", 300), 1);
    File file = new File(tmp.getRoot(), "merged.pdf");
    target.saveAs(file);
    target.close();

    DocumentSettings merged = new DocumentSettings(file);
    assertEquals(2, merged.getNumberOfPages());
    assertEquals(300, merged.document.getPage(1).getMediaBox().getWidth(), 0.01);
    assertEquals(List.of("Intro", "Annex"), outline(merged.document));
    // Both documents call their field name; the merged document keeps the first and renames the
    // incoming one to document_0.name.
    assertEquals("[name, document_0.name]", new FieldList(merged.document).fieldNames().toString());
    // Each field keeps its own value after the rename: Intro for the target's field, Annex for the
    // incoming one.
    assertEquals("Intro", ((FormField) merged.getLayerManager().getLayer("name")).getValue());
    assertEquals("Annex", ((FormField) merged.getLayerManager().getLayer("document_0.name")).getValue());

    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // Exports to memory; reading those bytes as a new document checks that both pages are in the
    // export.
    merged.getTempFileExporter().exportToStream(out, new ConversionOptions());
    assertEquals(2, new DocumentSettings(out.toByteArray()).getNumberOfPages());
  }

  /** An outline entry of another document, whose destination is a name, is copied in and found by its title. */
  @Test
  public void attachesEntryOfAnotherDocument() throws Exception {
    DocumentSettings target = doc("Intro", 200);
    NodeTree outline = new BookmarkHandler(target.document).getOutline();
    // The attached entry comes from a separate document whose /Dest is the name /Annex, not an
    // array.
    outline.attach(new BookmarkHandler(doc("Annex", 300, "/Annex").document).getOutline().getRootNode());
    assertEquals(List.of("Intro", "Annex"), outline(target.document));
    assertEquals("Annex", outline.findByName("Annex").getName());
  }
}
