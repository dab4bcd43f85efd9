package com.bravavex.j.pagelist;

import com.bravavex.ui.Item;
import com.bravavex.ui.ObservableModel;

import java.util.Iterator;
import java.util.Map;
import java.util.Stack;

public class TreeWalker extends ObservableModel {
	private Node2 root;
	private Node2 firstLeaf;
	private Map parents;
	private Stack trail = new Stack();
	private static final String strings;
	static {
		// the literal is stored XOR-masked with a repeating five-value key
		char _data[] = "@\u0001\u001a\u001d\nu\u000e\u001a\u001d\u000ef\u000c\u001a\u001d\u0012u\u001a_S\u00154\u0005\u001eN\u000e4\u0019\u001eZ\u001f".toCharArray(); // "The page tree has no last page"
		for (int _i = 0; _i < _data.length; ++_i) {
			int _mask;
			switch (_i % 5) {
			case 0:
				_mask = 20;
				break;
			case 1:
				_mask = 105;
				break;
			case 2:
				_mask = 127;
				break;
			case 3:
				_mask = 61;
				break;
			default:
				_mask = 122;
				break;
			}
			_data[_i] ^= _mask;
		}
		strings = new String(_data).intern();
	}

	public TreeWalker(Node2 root) {
		this.root = root;

		ParentMapper mapper = new ParentMapper(this);
		root.accept(mapper);
		parents = mapper.getParents();

		RootFinder finder = new RootFinder(this);
		root.accept(finder);
		firstLeaf = finder.getFound();

		if (firstLeaf == null)
			throw new IllegalStateException(strings);

		Iterator i = parents.keySet().iterator();
		while (i.hasNext()) {
			Item item = (Item) i.next();
			listenTo(item);
		}
	}

	public Node2 getRoot() {
		return root;
	}

	public Node2 getFirstLeaf() {
		return firstLeaf;
	}

	public void start() {
		Item selection = getCurrent();
		Node2 parent = nodeFor(selection);
		// past the node's last item, continue with the first item of the selected branch
		if (parent.isLast(selection)) {
			parent = parent.select(this);
			setCurrent(parent.firstItem());
		} else
			setCurrent(parent.nextItem(selection));
		trail.push(selection);
	}

	public void stop() {
		Item selection = (Item) trail.pop();
		setCurrent(selection);
	}

	public void pause() {
		Item selection = getCurrent();
		trail.push(selection);
		selection = getFirstLeaf().lastItem();
		setCurrent(selection);
	}

	public void reload() {
		trail.clear();
		Item selection = root.firstItem();
		setCurrent(selection);
		trail.push(selection);
	}

	public boolean contains(Item item) {
		Node2 node = nodeFor(item);
		return (node.equals(getFirstLeaf()) && node.isLast(item)) ? true : false;
	}

	public void clearSelection() {
		Item selection = getCurrent();
		Node2 node = nodeFor(selection);
		boolean b = selection.isSelected();
		setEnabled(b && !contains(selection));

		setActive(!(node.equals(root) && node.isFirst(selection)));
		setDirty(isSatisfied() && !contains(selection));
		setBusy(true);
	}

	public boolean isSatisfied() {
		for (Iterator i = iterator2(); i.hasNext();) {
			Item item = (Item) i.next();
			boolean b = item.isSelected();
			if (!b)
				return false;
		}
		return true;
	}

	public Iterator iterator2() {
		return parents.keySet().iterator();
	}

	protected Node2 nodeFor(Item item) {
		return (Node2) parents.get(item);
	}

}
