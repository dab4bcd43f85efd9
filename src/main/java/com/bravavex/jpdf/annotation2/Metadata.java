/*
 * Page node identified by type code 2319 whose contents name becomes METADATA after the superclass
 * setup; acceptsObject matches that code outside strict mode and only the low bit of the type in
 * strict mode.
 */
package com.bravavex.jpdf.annotation2;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.model.PdfNames;
import com.bravavex.jpdf.model.PdfObject;

import java.io.IOException;

public final class Metadata extends PageNode {
  public static boolean acceptsObject(PdfObject object) {
    int type = object.getType();

    if (!strictMode) {
      if (type == 2319) {
        return true;
      }
      type = 0;
    }

    return (type & 1) != 0;
  }

  public Metadata() {
  }

  private Metadata(Metadata source) {
    super(source);
  }

  public PdfObject copy() {
    return new Metadata(this);
  }

  public int getType() {
    return 2319;
  }

  public void initialize() throws PdfException, IOException {
    super.initialize();

    setContents(PdfNames.METADATA);
  }
}
