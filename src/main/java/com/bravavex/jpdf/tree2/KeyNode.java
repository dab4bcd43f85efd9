/*
 * A copyable KeyTree with type code 65794; isNodeFlagged matches that code while TreeElement.flag
 * is zero, and any odd type code otherwise.
 */
package com.bravavex.jpdf.tree2;

import com.bravavex.jpdf.model.PdfObject;

public class KeyNode extends KeyTree {
    public KeyNode() {
    }

    private KeyNode(KeyNode impl) {
        super(impl);
    }

    public PdfObject copy() {
        return new KeyNode(this);
    }

    public int getType() { return 65794; }

    public static boolean isNodeFlagged(PdfObject node) {
      int type = node.getType();
      if (TreeElement.flag==0) {
        if (type==65794)
          return true;
        type = 0;
      }
      return (type&1)!=0;
    }
}
