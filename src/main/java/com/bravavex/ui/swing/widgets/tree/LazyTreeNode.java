package com.bravavex.ui.swing.widgets.tree;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A tree node that loads its children the first time they are asked for.
 */
public abstract class LazyTreeNode extends DefaultMutableTreeNode {
	private boolean loaded;

	protected LazyTreeNode(Object userObject) {
		super(userObject);
	}

	/** Whether the children have been loaded. */
	public boolean isLoaded() {
		return loaded;
	}

	/** Adds the children; called once, before they are first needed. */
	protected abstract void loadChildren();

	private void ensureLoaded() {
		if (!loaded) {
			loaded = true;
			loadChildren();
		}
	}

	public int getChildCount() {
		ensureLoaded();
		return super.getChildCount();
	}

	public boolean isLeaf() {
		ensureLoaded();
		return super.getChildCount() == 0;
	}

	/** Forgets the children; they are loaded again when next needed. */
	public void refresh() {
		removeAllChildren();
		loaded = false;
	}
}
