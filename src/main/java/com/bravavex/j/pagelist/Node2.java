package com.bravavex.j.pagelist;

import java.util.ArrayList;
import java.util.List;

import com.bravavex.ui.Item;

/**
 * A node of the page tree a TreeWalker goes through: a run of pages (items) and the way on to the next
 * node.
 */
public abstract class Node2 {
	private final ArrayList items = new ArrayList();

	public void addItem(Item item) {
		items.add(item);
	}

	public List getItems() {
		return items;
	}

	public Item firstItem() {
		return (Item) items.get(0);
	}

	public Item lastItem() {
		return (Item) items.get(items.size() - 1);
	}

	public Item nextItem(Item item) {
		return (Item) items.get(items.indexOf(item) + 1);
	}

	public boolean isFirst(Item item) {
		return items.indexOf(item) == 0;
	}

	public boolean isLast(Item item) {
		return items.indexOf(item) == items.size() - 1;
	}

	/** The node that follows this one, as the walker's state decides. */
	protected abstract Node2 select(TreeWalker walker);

	public abstract void accept(NodeVisitor observer);

	public abstract void acceptChildren(NodeVisitor observer);
}
