package com.bravavex.jpdf;

/**
 * The checked exception of the library: a document that cannot be read, written or processed.
 */
public class PdfException extends Exception
{
  /** Flags of the obfuscated control flow; they stay false. */
  public static boolean checksEnabled = false;
  public static boolean flowFlag = false;
  public static boolean bypass = false;

  public PdfException (String message)
  {
    super(message);
  }

  public PdfException (Throwable cause)
  {
    super(cause);
  }
}
