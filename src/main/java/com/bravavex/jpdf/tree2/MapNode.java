/*
 * Key/value access for a tree node: storing, looking up and removing a value by its key, plus
 * listing all keys.
 */
package com.bravavex.jpdf.tree2;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.model.PdfObject;

import java.io.IOException;
import java.util.List;

public interface MapNode extends Node2 {
    public boolean put(PdfObject key, PdfObject value) throws PdfException, IOException;
    public PdfObject get(PdfObject key) throws PdfException, IOException;
    public List keys() throws PdfException, IOException;
    public void remove(PdfObject key) throws PdfException, IOException;
}
