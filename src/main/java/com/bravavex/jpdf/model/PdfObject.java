/*
 * Contract shared by model objects for copying, writing themselves into a ByteBuilder, tracking
 * their owning document and parent, and holding an indirect reference.
 */
package com.bravavex.jpdf.model;

import com.bravavex.jpdf.PdfException;
import com.bravavex.util.ByteBuilder;

import java.io.IOException;

public abstract interface PdfObject
{
  public abstract PdfObject copy();

  public abstract void write(ByteBuilder paramByteBuilder)
    throws PdfException, IOException;

  public abstract PdfObject getParentObject();

  public abstract String getObjectName();

  public abstract PdfDocument getDocument();

  public abstract boolean isIndirect();

  public abstract boolean isNull();

  public abstract IndirectReference getDict();

  /**
   * Numeric type code read by static tests; PageTree returns 269 and PdfStream returns 1280.
   */
  public abstract int getType();

  public abstract void setDocument(PdfDocument paramPdfDocument)
    throws PdfException, IOException;

  public abstract void setFlag(boolean paramBoolean);

  public abstract void setParent(PdfObject paramPdfObject);

  public abstract void setDict(IndirectReference paramIndirectReference);
}
