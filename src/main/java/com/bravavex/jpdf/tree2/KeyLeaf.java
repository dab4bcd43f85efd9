/*
 * A copyable TreeBase node with type code 65795 that answers SortedNode queries with the inherited
 * limit helpers: compareToLimits for indexOf, updateLimits for containsKey, and the lower and
 * upper limits as first and last key.
 */
package com.bravavex.jpdf.tree2;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.model.PdfObject;

import java.io.IOException;

public class KeyLeaf extends TreeBase implements SortedNode {
    public KeyLeaf() {
    }

    private KeyLeaf(KeyLeaf impl) {
        super(impl);
    }

    public PdfObject copy() {
        return new KeyLeaf(this);
    }

    public int indexOf(PdfObject key) throws PdfException, IOException { return compareToLimits(key); }
    public boolean containsKey(PdfObject key) throws PdfException, IOException { return updateLimits(key); }
    public PdfObject firstKey() throws PdfException, IOException { return getLowerLimit(); }
    public PdfObject lastKey() throws PdfException, IOException { return getUpperLimit(); }

    public int getType() { return 65795; }

    /**
     * While TreeElement.flag is zero, only 65795 matches; otherwise any odd type code matches,
     * including 65795 itself.
     */
    public static boolean isLeafFlagged(PdfObject node) {
      int type = node.getType();
      if (TreeElement.flag==0) {
        if (type==65795)
          return true;
        type = 0;
      }
      return (type&1)!=0;
    }

}
