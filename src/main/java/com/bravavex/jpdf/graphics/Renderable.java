package com.bravavex.jpdf.graphics;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.model.PdfDocument;
import com.bravavex.jpdf.model.PdfName;
import com.bravavex.jpdf.model.PdfObject;

import java.io.IOException;

/**
 * Something whose content stream can be drawn: a page, a form or a Type 3 glyph.
 * It gives the document and looks up named resources for the content's operators.
 */
public interface Renderable
{
  /**
   * Looks up a resource: the entry <code>name</code> of the resource category <code>category</code>
   * (e.g. /Font, /XObject) of the resource dictionary.
   *
   * @return the resource, or null when there is none
   */
  public PdfObject getNestedValue(PdfName category, PdfName name) throws IOException, PdfException;

  public PdfDocument getDocument();
}
