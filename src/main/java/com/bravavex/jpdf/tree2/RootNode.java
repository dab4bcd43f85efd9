/*
 * The root of the key tree, with type code 65793. Its findChild walks the KIDS array from the last
 * kid toward the first, makes this root each kid's parent, and asks the kid through
 * SortedNode.indexOf where the key falls. How the walk ends depends on TreeElement.flag, which is
 * read once at the start.
 */
package com.bravavex.jpdf.tree2;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.model.PdfArray;
import com.bravavex.jpdf.model.PdfNames;
import com.bravavex.jpdf.model.PdfObject;
import com.bravavex.jpdf.parser.Constants;

import java.io.IOException;

public class RootNode extends TreeBase {
    public RootNode() {
    }

    private RootNode(RootNode impl) {
        super(impl);
    }

    public PdfObject copy() {
        return new RootNode(this);
    }

    public int getType() { return 65793; }

    public KeyTree findChild(PdfObject key) throws PdfException, IOException {
      int flag = TreeElement.flag;
      PdfArray kids = (PdfArray)get(PdfNames.KIDS);
      TreeElement endNode = null;

      // kids are scanned from the last one down to the first
      int index = kids.size()-1;
      while (true) {
        if (index>=0) {
          endNode = (TreeElement)kids.get(index,Constants.TREE_NODE);
          endNode.setParent((Node2)this);
        }
        else if (flag==0) {
          if (endNode!=null && KeyLeaf.isLeafFlagged(endNode))
            return ((Branch)endNode).findChild(key);
          return (KeyTree)endNode;
        }
        SortedNode sortingNode = (SortedNode)endNode;
        int indexOf = sortingNode.indexOf(key);
        // With flag zero, a negative result moves to the previous kid; a non-negative one returns
        // a branch-typed kid directly and searches inside any other kid.
        if (flag==0) {
          if (indexOf<0) {
            index--;
            continue;
          }
          indexOf = KeyBranch.isBranchFlagged(endNode) ? 1 : 0;
        }
        if (indexOf!=0)
          return (KeyTree)endNode;
        return ((Branch)endNode).findChild(key);
      }
    }

    /**
     * While TreeElement.flag is zero, only 65793 matches; otherwise any odd type code matches.
     */
    public static boolean isRootFlagged(PdfObject node) {
      int type = node.getType();
      if (TreeElement.flag==0) {
        if (type==65793)
          return true;
        type = 0;
      }
      return (type&1)!=0;
    }
}
