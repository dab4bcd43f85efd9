package com.bravavex.jpdf;

/**
 * Thrown when a document has no field (or named object) of the
 * qualified name that was asked for.
 */
public class FieldNotFoundException extends PdfException
{
  private final String name;

  /**
   * @param name the qualified name that was not found
   * @param message the text the name is appended to
   */
  public FieldNotFoundException (String name, String message)
  {
    super(message + name);
    this.name = name;
  }

  /** The qualified name that was not found. */
  public String getName ()
  {
    return name;
  }
}
