/*
 * Swing tree model rooted at a RootNode, deciding leaves by each node's own isLeaf.
 */
package com.bravavex.ui.plaf;

import javax.swing.tree.DefaultTreeModel;

class FileTreeModel extends DefaultTreeModel {

	public FileTreeModel(final FolderChooserUI fc, final RootNode root) {
		super(root, false);
	}

}
