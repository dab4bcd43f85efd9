package com.bravavex.jpdf.glyphview;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A tree node whose children are made when it is first expanded.
 */
abstract class LazyTreeNode extends DefaultMutableTreeNode {
    private boolean pending = true;

    LazyTreeNode(Object userObject) {
        super(userObject, true);
    }

    /**
     * Makes the children.
     */
    protected abstract void createChildren();

    /**
     * Whether the children were just made and not yet announced to the tree model.
     */
    boolean childrenPending() {
        if (!pending)
            return false;
        pending = false;
        createChildren();
        return true;
    }

    public boolean isLeaf() {
        return false;
    }
}
