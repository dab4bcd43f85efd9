package com.bravavex.jpdf.recent;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Default base tree node that is capable of finding an ImageIcon from
 * the IconRegistry to display up adjacent to the node
 *
 * @see javax.swing.tree.DefaultMutableTreeNode
 */

public class IconTreeNode extends DefaultMutableTreeNode {
	protected String icon;
	protected String label;

	/**
	 * Constructs a node with a label and no user object or icon reference
	 *
	 * @param l the label of the node in the tree
	 */
	public IconTreeNode( String l ) {
		this( l, null, null, true );
	}

	/**
	 * Constructs a node with a label, a user object and no icon reference
	 *
	 * @param l the label of the node in the tree
	 * @param o the object in which this node represents
	 */
	public IconTreeNode( String l, Object o ) {
		this( l, o, null, true );
	}

	/**
	 * Constructs a node that resolves its icon based on the supplied
	 * icon name
	 *
	 * @param l the label of the node in the tree
	 * @param o node's user object
	 * @param s node's icon name as a key for the IconRegistry
	 */
	public IconTreeNode( String l, Object o, String s ) {
		this( l, o, s, true );
	}

	/**
	 * Constructs a node that resolves its icon based on the supplied
	 * string reference
	 *
	 * @param l the label of the node in the tree
	 * @param o the user object of the node
	 * @param s node's icon name as a key for the IconRegistry
	 * @param e whether or not this node allows children
	 *
	 */
	public IconTreeNode( String l, Object o, String s, boolean e ) {
		super( o, e );
		icon = s;
		label = l;
	}

	/**
	 * Returns the icon
	 *
	 * @return the icon
	 *
	 */
	public String getIcon() {
		return icon;
	}

	/**
	 * Returns the label
	 *
	 * @return the label
	 */
	public String getLabel() {
		return label;
	}

	/**
	 * Sets the icon
	 *
	 * @param icon the new icon
	 *
	 */
	public void setIcon(String icon) {
		this.icon = icon;
	}

	/**
	 * Sets the label
	 *
	 * @param label the new label
	 *
	 */
	public void setLabel(String label) {
		this.label = label;
	}

}
