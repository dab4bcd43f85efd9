package com.bravavex.jpdf;

/**
 * A document cannot be opened as asked, for instance because its password is wrong.
 */
public class DocumentOpenException extends PdfException {
  public DocumentOpenException(String message) {
    super(message);
  }
}
