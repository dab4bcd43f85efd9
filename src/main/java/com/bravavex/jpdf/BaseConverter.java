package com.bravavex.jpdf;

import com.bravavex.jpdf.model.PdfDocument;

/**
 * The base of the facades of a document.
 */
public abstract class BaseConverter
{
  /** The underlying document */
  private final PdfDocument document;

  protected BaseConverter(PdfDocument document)
  {
    this.document = document;
  }

  /**
   * Returns the underlying document.
   *
   * @return The document object.
   */
  public PdfDocument getDocument()
  {
    return document;
  }
}
