/*
 * The base tree node contract: clearing a node's content and reading or setting its parent.
 */
package com.bravavex.jpdf.tree2;

import com.bravavex.jpdf.PdfException;

import java.io.IOException;

public interface Node2 {
    public void reset() throws PdfException, IOException;
    public Node2 getParent();
    public void setParent(Node2 parent);
}
