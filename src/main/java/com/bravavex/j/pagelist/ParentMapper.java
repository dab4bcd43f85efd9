/*
 * Walks the node graph from a root and maps each item to the node that holds it. Each visit marks
 * its node, records that node's items and then recurses into its children, and TreeWalker reads
 * the finished map through getParents.
 */
package com.bravavex.j.pagelist;

import com.bravavex.ui.Item;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

class ParentMapper extends AbstractVisitor {
	final TreeWalker walker;
	private HashMap parents;

	public ParentMapper(TreeWalker walker) {
		this.walker = walker;
		parents = new HashMap();
	}

	public void visit(SingleNode node) {
		if (!markVisited(node))
			return;
		recordChildren(node);
		node.acceptChildren(this);
	}

	public void visit(ChoiceNode node) {
		if (!markVisited(node))
			return;
		recordChildren(node);
		node.acceptChildren(this);
	}

	private void recordChildren(Node2 parent) {
		for (Iterator i = parent.getItems().iterator(); i.hasNext();) {
			Item item = (Item) i.next();
			// An item held by two nodes keeps whichever node was visited last.
			parents.put(item, parent);
		}
	}

	public Map getParents() {
		return parents;
	}

}
