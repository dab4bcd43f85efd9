package com.bravavex.jpdf.recent;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * A tree of IconTreeNodes that is filled node by node: setRoot, addChild, and finishLoad when done.
 */
public class OutlineTree extends JTree {

	public OutlineTree() {
		super(new DefaultTreeModel(new IconTreeNode("")));
		setCellRenderer(new NodeCellRenderer());
		setShowsRootHandles(true);
	}

	public void setRoot(IconTreeNode root) {
		((DefaultTreeModel) getModel()).setRoot(root);
	}

	public IconTreeNode getRoot() {
		return (IconTreeNode) getModel().getRoot();
	}

	public void addChild(IconTreeNode parent, IconTreeNode child) {
		parent.add(child);
	}

	/** Empties the tree. */
	public void clear() {
		setRoot(new IconTreeNode(""));
	}

	/** Shows the nodes added, with the first level open. */
	public void finishLoad() {
		((DefaultTreeModel) getModel()).reload();
		IconTreeNode root = getRoot();
		for (int i = 0; i < root.getChildCount(); i++) {
			expandPath(new TreePath(((IconTreeNode) root.getChildAt(i)).getPath()));
		}
		expandPath(new TreePath(root.getPath()));
	}
}
