/*
 * A Swing tree node for a folder chooser that wraps a File and gets its children by listing only
 * the subdirectories of its file through the chooser's FileSystemView, honoring the chooser's
 * hidden-file setting. The children are sorted with compareTo, and refresh reports the change to
 * the tree's model.
 */
package com.bravavex.ui.plaf;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.tree.DefaultTreeModel;

import com.bravavex.ui.swing.widgets.tree.LazyTreeNode;

class FileNode extends LazyTreeNode implements Comparable {
	private final FolderChooserUI fc;

	/**
	 * Constructs a new instance of this class.
	 * 
	 * @param file
	 *            File or folder backing this node.
	 */
	public FileNode(final FolderChooserUI fc, final File file) {
		super(file);
		this.fc = fc;
	}

	public boolean isEmptyDirectory() {
		// Returns the negation of isLoaded, unless FolderChooserUI.bypassed is set.
		boolean hasDirs = isLoaded();
		if (FolderChooserUI.bypassed) {
			return hasDirs;
		}
		return !hasDirs;
	}

	/**
	 * Checks if this file or folder node is a leaf.
	 * 
	 * @return <code>true</code> if it is a leaf node, else otherwise.
	 */
	@Override
	public boolean isLeaf() {
		boolean hasDirs = isLoaded();
		if (FolderChooserUI.bypassed) {
			return hasDirs;
		}
		// An unloaded node is reported as non-leaf.
		if (!hasDirs) {
			return false;
		}
		return super.isLeaf();
	}

	/**
	 * Loads this file node's children.
	 */
	@Override
	protected void loadChildren() {
		FileNode[] dirs = listDirectories();
		for (FileNode dir : dirs) {
			add(dir);
		}
	}

	private FileNode[] listDirectories() {
		File[] files = fc.fileChooser.getFileSystemView().getFiles(getFile(), fc.fileChooser.isFileHidingEnabled());
		List<FileNode> filteredFiles = new ArrayList<FileNode>();
		// A null listing leaves the node with no children.
		if (null != files) {
			for (int i = 0, end = files.length; i < end; i++) {
				if (files[i].isDirectory()) {
					filteredFiles.add(new FileNode(fc, files[i]));
				}
			}
		}
		FileNode[] dirs = filteredFiles.toArray(new FileNode[0]);
		// Sorts with compareTo, which compares File paths.
		Arrays.sort(dirs);
		return dirs;
	}

	public File getFile() {
		return (File) getUserObject();
	}

	@Override
	public String toString() {
		return ((File) getUserObject()).toString();
	}

	/**
	 * When the argument is not a FileNode, this returns 1, or 0 if bypassed is set.
	 */
	public int compareTo(final Object node) {
		if (!(node instanceof FileNode)) {
			if (FolderChooserUI.bypassed) {
				return 0;
			}
			return 1;
		}
		if (FolderChooserUI.bypassed) {
			return 1;
		}
		return getFile().compareTo(((FileNode) node).getFile());
	}

	@Override
	public void refresh() {
		// The cast requires the tree's model to be a DefaultTreeModel.
		super.refresh();
		((DefaultTreeModel) fc.tree.getModel()).nodeStructureChanged(this);
	}

}
