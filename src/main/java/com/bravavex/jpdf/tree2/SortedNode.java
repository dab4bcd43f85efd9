/*
 * Key queries for a node that has ordered limits: where a key falls relative to them, updating
 * them with a key, and reading the first and last key.
 */
package com.bravavex.jpdf.tree2;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.model.PdfObject;

import java.io.IOException;

public interface SortedNode extends Node2 {
  public int indexOf(PdfObject key) throws PdfException, IOException;
  public boolean containsKey(PdfObject key) throws PdfException, IOException;
  public PdfObject firstKey() throws PdfException, IOException;
  public PdfObject lastKey() throws PdfException, IOException;
}
