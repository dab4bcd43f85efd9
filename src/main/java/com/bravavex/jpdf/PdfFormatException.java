package com.bravavex.jpdf;

/**
 * A document whose syntax is not that of a PDF file.
 */
public class PdfFormatException extends PdfException
{
  public PdfFormatException (String message)
  {
    super(message);
  }
}
