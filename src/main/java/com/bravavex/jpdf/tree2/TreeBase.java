/*
 * Inner node of a name or number tree, keeping its children in the /Kids array. Children are
 * fetched through getChild, which also links each one back to this node as its parent, so that
 * TreeElement.updateLimits can climb from a child to widen the limits above it. findChild walks
 * the kids from last to first and descends into the first one whose indexOf gives 0 for the key,
 * recursing through branches until it reaches a KeyTree.
 */
package com.bravavex.jpdf.tree2;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.model.PdfArray;
import com.bravavex.jpdf.model.PdfNames;
import com.bravavex.jpdf.model.PdfObject;
import com.bravavex.jpdf.parser.Constants;

import java.io.IOException;

/**
 * An inner node of a name or number tree: its /Kids are the nodes below.
 */
public abstract class TreeBase extends TreeElement implements Branch {

    TreeBase() {
    }

    TreeBase(TreeBase impl) {
        super(impl);
    }

    public void reset() throws PdfException, IOException {
        super.reset();
        // After a reset, /Kids is present but empty and /Limits is gone.
        put(PdfNames.KIDS, new PdfArray());
    }

    public int childCount() throws PdfException, IOException {
        PdfArray kids = (PdfArray) get(PdfNames.KIDS);
        return kids == null ? 0 : kids.size();
    }

    public TreeElement getChild(int n) throws PdfException, IOException {
        TreeElement child = (TreeElement) ((PdfArray) get(PdfNames.KIDS)).get(n, Constants.TREE_NODE);
        // Set on every fetch, so any child handed out can reach this node through getParent.
        child.setParent((Node2) this);
        return child;
    }

    public boolean hasChild(TreeElement element) throws PdfException, IOException {
        // Compares by identity, not equality.
        for (int i = childCount() - 1; i >= 0; i--)
            if (getChild(i) == element)
                return true;
        return false;
    }

    /** The leaf whose limits hold the key (the last kid when none does). */
    public KeyTree findChild(PdfObject key) throws PdfException, IOException {
        // The loop runs downward, so when no kid matches, last ends on the kid at index 0. With no
        // kids at all it stays null, and null is returned.
        TreeElement last = null;
        for (int i = childCount() - 1; i >= 0; i--) {
            TreeElement child = getChild(i);
            last = child;
            if (((SortedNode) child).indexOf(key) != 0)
                continue;
            return child instanceof Branch ? ((Branch) child).findChild(key) : (KeyTree) child;
        }
        return last instanceof Branch ? ((Branch) last).findChild(key) : (KeyTree) last;
    }
}
