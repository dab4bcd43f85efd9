/*
 * Declares what a tree node with children offers: a membership test, lookup of the subtree for a
 * key, access to a child by position, and a child count.
 */
package com.bravavex.jpdf.tree2;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.model.PdfObject;

import java.io.IOException;

public interface Branch extends Node2 {
  public boolean hasChild(TreeElement elemImpl) throws PdfException, IOException;
  public KeyTree findChild(PdfObject key) throws PdfException, IOException;
  public TreeElement getChild(int n) throws PdfException, IOException;
  public int childCount() throws PdfException, IOException;
}
