package com.bravavex.ui.plaf;

import java.io.File;
import java.util.Arrays;

import javax.swing.filechooser.FileSystemView;

import com.bravavex.ui.swing.widgets.tree.LazyTreeNode;

class RootNode extends LazyTreeNode {
	private final FolderChooserUI fc;

	/**
	 * Constructs a new instance of this class.
	 * 
	 * @param fsv
	 *            File system view underlying this root.
	 */
	public RootNode(final FolderChooserUI fc, final FileSystemView fsv) {
		super(fsv);
		this.fc = fc;
	}

	/**
	 * Loads this root node's children.
	 */
	@Override
	protected void loadChildren() {
		File[] roots = ((FileSystemView) getUserObject()).getRoots();
		if (null == roots && !FolderChooserUI.bypassed) {
			return;
		}
		Arrays.sort(roots);
		for (int i = 0, end = roots.length; i < end; i++) {
			add(new FileNode(fc, roots[i]));
		}
	}

	@Override
	public String toString() {
		return "/";
	}

}
