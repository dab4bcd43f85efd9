package com.bravavex.j.pagelist;

import com.bravavex.ui.Item;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ChoiceNode extends Node2 {
	private HashMap children = new HashMap();
	private static final String strings;
	static {
		// the literal is stored XOR-masked with a repeating five-value key
		char _data[] = "(*F}J\u0007+\u0005w\u0018\u0009#FkP\u0003e\u0005wW\u000f&\u0003?Y\u0005&\u0003oL\u0015e\u0012w]F6\u0012~L\u0003".toCharArray(); // "No branch of the choice accepts the state"
		for (int _i = 0; _i < _data.length; ++_i) {
			int _mask;
			switch (_i % 5) {
			case 0:
				_mask = 102;
				break;
			case 1:
				_mask = 69;
				break;
			case 2:
				_mask = 102;
				break;
			case 3:
				_mask = 31;
				break;
			default:
				_mask = 56;
				break;
			}
			_data[_i] ^= _mask;
		}
		strings = new String(_data).intern();
	}

	public ChoiceNode() {
	}

	public ChoiceNode(Item item) {
		addItem(item);
	}

	protected Node2 select(TreeWalker walker) {
		for (Iterator i = children.entrySet().iterator(); i.hasNext();) {
			Map.Entry entry = (Map.Entry) i.next();
			NodeCondition condition = (NodeCondition) entry.getKey();
			if (condition.accept(walker))
				return (Node2) entry.getValue();
		}
		throw new IllegalStateException(strings);
	}

	public void addBranch(Node2 node, NodeCondition condition) {
		this.children.put(condition, node);
	}

	public void accept(NodeVisitor observer) {
		observer.visit(this);
	}

	public void acceptChildren(NodeVisitor observer) {
		for (Iterator i = children.values().iterator(); i.hasNext();) {
			Node2 node = (Node2) i.next();
			node.accept(observer);
		}
	}

}
