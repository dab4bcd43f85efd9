package com.bravavex.j.pagelist;

import com.bravavex.ui.Item;
import com.bravavex.ui.ObservableModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Stack;

public class Sequence extends ObservableModel {
	public static final NodeCondition alwaysTrue = new AcceptAll();

	private ArrayList nodes = new ArrayList();
	private ArrayList conditions = new ArrayList();
	private Stack history = new Stack();
	private static final String strings[] = new String[2];
	static {
		// the literals are stored XOR-masked with a repeating five-value key
		char _data[] = ";\u0012S;\u001d\u0012\u0018S(\u001d\u001b]\u0011.\\\u0001\u0015\u0016k\u0010\u0014\u000e\u0007".toCharArray(); // "No page can be the last"
		for (int _i = 0; _i < _data.length; ++_i) {
			int _mask;
			switch (_i % 5) {
			case 0:
				_mask = 117;
				break;
			case 1:
				_mask = 125;
				break;
			case 2:
				_mask = 115;
				break;
			case 3:
				_mask = 75;
				break;
			default:
				_mask = 124;
				break;
			}
			_data[_i] ^= _mask;
		}
		strings[0] = new String(_data).intern();
		_data = ";\u0012S;\u001d\u0012\u0018S-\u0013\u0019\u0011\u001c<\u000f".toCharArray(); // "No page follows"
		for (int _i = 0; _i < _data.length; ++_i) {
			int _mask;
			switch (_i % 5) {
			case 0:
				_mask = 117;
				break;
			case 1:
				_mask = 125;
				break;
			case 2:
				_mask = 115;
				break;
			case 3:
				_mask = 75;
				break;
			default:
				_mask = 124;
				break;
			}
			_data[_i] ^= _mask;
		}
		strings[1] = new String(_data).intern();
	}

	public void add(Item item) {
		if (item instanceof NodeCondition)
			addWithCondition(item, (NodeCondition) item);
		else
			addWithCondition(item, alwaysTrue);
	}

	public void addWithCondition(Item item, NodeCondition condition) {
		listenTo(item);
		nodes.add(item);
		conditions.add(condition);
	}

	public void start() {
		Item result = getCurrent();
		history.push(result);
		result = findNext(result);
		setCurrent(result);
	}

	public void stop() {
		Item result = (Item) history.pop();
		setCurrent(result);
	}

	public void pause() {
		Item result = getCurrent();
		history.push(result);
		result = findLast();
		setCurrent(result);
	}

	public void reload() {
		history.clear();
		Item result = findNext(null);
		setCurrent(result);
	}

	public boolean contains(Item item) {
		Item result = findLast();
		return result.equals(item);
	}

	public void clearSelection() {
		Item selection = getCurrent();
		boolean b = (selection == null) ? false : selection.isSelected();
		setEnabled(b && !contains(selection));

		setActive((selection != null) && !history.isEmpty());
		setDirty((selection != null) && isSatisfied() && !contains(selection));

		setBusy(true);
	}

	public boolean isSatisfied() {
		for (int i = 0; i < nodes.size(); ++i) {
			Item node = (Item) nodes.get(i);
			NodeCondition condition = (NodeCondition) conditions.get(i);
			if (condition.accept(this))
				if (!node.isSelected())
					return false;
		}
		return true;
	}

	public Iterator iterator2() {
		return Collections.unmodifiableList(nodes).iterator();
	}

	private Item findNext(Item root) {
		int i = (root == null) ? 0 : nodes.indexOf(root) + 1;
		for (;; ++i) {
			if (i >= conditions.size())
				throw new IllegalStateException(strings[1]);
			Object obj = conditions.get(i);
			NodeCondition condition = (NodeCondition) obj;
			if (condition.accept(this)) {
				obj = nodes.get(i);
				return (Item) obj;
			}
		}
	}

	private Item findLast() {
		for (int i = conditions.size() - 1;; --i) {
			if (i < 0)
				throw new IllegalStateException(strings[0]);
			Object obj = conditions.get(i);
			NodeCondition condition = (NodeCondition) obj;
			if (condition.accept(this)) {
				obj = nodes.get(i);
				return (Item) obj;
			}
		}
	}
}
