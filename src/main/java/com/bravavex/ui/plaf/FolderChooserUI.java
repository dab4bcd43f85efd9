/*
 * Replaces a JFileChooser's content with a single scrollable tree of folders, whose model is built
 * on the chooser's FileSystemView. Selecting a FileNode in the tree makes its file the chooser's
 * selected file. installUI must run before the other methods, because they use the tree and
 * chooser fields it sets. uninstallUI removes the selection listener and the chooser's content and
 * drops the chooser.
 */
package com.bravavex.ui.plaf;

import java.awt.BorderLayout;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JScrollPane;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileView;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.FileChooserUI;
import javax.swing.tree.TreePath;

/**
 * A file chooser look that shows the folders of the file system as a tree; choosing a folder selects it.
 * Set it with <code>chooser.setUI(new FolderChooserUI())</code> and
 * <code>chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY)</code>.
 */
public class FolderChooserUI extends FileChooserUI implements TreeSelectionListener {
	/** Obfuscator flag; stays false. */
	public static boolean bypassed = false;

	JFileChooser fileChooser;
	ToolTipTree tree;
	private final FileFilter acceptAll = new FileFilter() {
		public boolean accept(File f) {
			return true;
		}

		public String getDescription() {
			return "All files";
		}
	};

	public static ComponentUI createUI(JComponent c) {
		return new FolderChooserUI();
	}

	public void installUI(JComponent c) {
		fileChooser = (JFileChooser) c;
		tree = new ToolTipTree(this);
		tree.setModel(new FileTreeModel(this, new RootNode(this, fileChooser.getFileSystemView())));
		// The root node itself is hidden, so its children show as top-level rows with expand
		// handles.
		tree.setRootVisible(false);
		tree.setShowsRootHandles(true);
		tree.addTreeSelectionListener(this);
		// The tree sets no tooltip text of its own, so it must be registered with the shared
		// ToolTipManager before any tooltip shows.
		javax.swing.ToolTipManager.sharedInstance().registerComponent(tree);
		// Removes whatever the chooser held before, so the scrolled tree is its only child.
		fileChooser.removeAll();
		fileChooser.setLayout(new BorderLayout());
		fileChooser.add(new JScrollPane(tree), BorderLayout.CENTER);
	}

	public void uninstallUI(JComponent c) {
		tree.removeTreeSelectionListener(this);
		fileChooser.removeAll();
		fileChooser = null;
	}

	/** The full path of the folder under the mouse. */
	String getToolTip(MouseEvent event) {
		TreePath path = tree.getPathForLocation(event.getX(), event.getY());
		// Null shows no tooltip over empty space or over nodes that are not FileNodes.
		if (path == null || !(path.getLastPathComponent() instanceof FileNode)) {
			return null;
		}
		return ((FileNode) path.getLastPathComponent()).getFile().getAbsolutePath();
	}

	public void valueChanged(TreeSelectionEvent e) {
		// Uses the new lead path, so with several rows selected the lead row wins; clearing the
		// selection leaves the chooser's file unchanged.
		TreePath path = e.getNewLeadSelectionPath();
		if (path != null && path.getLastPathComponent() instanceof FileNode) {
			fileChooser.setSelectedFile(((FileNode) path.getLastPathComponent()).getFile());
		}
	}

	public FileFilter getAcceptAllFileFilter(JFileChooser fc) {
		return acceptAll;
	}

	public FileView getFileView(JFileChooser fc) {
		return null;
	}

	public String getApproveButtonText(JFileChooser fc) {
		// The chooser's own text wins over the default here, and its own title wins in the method
		// below.
		return fc.getApproveButtonText() != null ? fc.getApproveButtonText() : "Choose";
	}

	public String getDialogTitle(JFileChooser fc) {
		return fc.getDialogTitle() != null ? fc.getDialogTitle() : "Choose a folder";
	}

	public void rescanCurrentDirectory(JFileChooser fc) {
		// Only a RootNode root is refreshed; the whole model is then reloaded so the tree is drawn
		// again from it.
		Object root = tree.getModel().getRoot();
		if (root instanceof RootNode) {
			((RootNode) root).refresh();
			((FileTreeModel) tree.getModel()).reload();
		}
	}

	public void ensureFileIsVisible(JFileChooser fc, File f) {
		// The file argument is ignored: the tree scrolls to its current selection, and nothing
		// happens when no row is selected.
		TreePath path = tree.getSelectionPath();
		if (path != null) {
			tree.scrollPathToVisible(path);
		}
	}
}
