package com.bravavex.jpdf.recent;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

import javax.swing.ImageIcon;

/**
 * Tree cell renderer for IconTreeNode values.
 *
 * The icon name of the node is looked up in the IconRegistry and the
 * resulting icon, if any, is shown next to the node.  The label of
 * the node is used as the text.
 *
 * @see DefaultTreeCellRenderer
 * @see IconRegistry
 */
public class NodeCellRenderer extends DefaultTreeCellRenderer {

	public Component getTreeCellRendererComponent( JTree tree, Object
			value, boolean sel, boolean expanded, boolean leaf, int row,
			boolean hasFocus ) {

		super.getTreeCellRendererComponent( tree, value, sel, expanded,
				leaf, row, hasFocus );

		IconRegistry operator = IconRegistry.getInstance();
		IconTreeNode node = (IconTreeNode)value;
		String name = node.getIcon();

		if (operator != null && name != null) {
			ImageIcon icon = operator.getIcon(name);

			if (icon != null) {
				setIcon(icon);
			}	
		}

		setText(node.getLabel());	

		return this;

	}
}
