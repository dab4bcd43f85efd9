/*
 * Node with at most one successor; select ignores the walker and returns it, and a null child
 * marks the end node that RootFinder looks for.
 */
package com.bravavex.j.pagelist;

import com.bravavex.ui.Item;

public class SingleNode extends Node2 {
	private Node2 child;

	public SingleNode() {
	}

	public SingleNode(Item item) {
		addItem(item);
	}

	protected Node2 select(TreeWalker walker) {
		return child;
	}

	public Node2 getChild() {
		return child;
	}

	public void setChild(Node2 child) {
		this.child = child;
	}

	public void accept(NodeVisitor observer) {
		observer.visit(this);
	}

	public void acceptChildren(NodeVisitor observer) {
		if (child != null)
			child.accept(observer);
	}
}
