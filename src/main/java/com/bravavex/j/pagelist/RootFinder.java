package com.bravavex.j.pagelist;

class RootFinder extends AbstractVisitor {
	final TreeWalker walker;
	private Node2 found;
	private static final String strings;
	static {
		// the literal is stored XOR-masked with a repeating five-value key
		char _data[] = "E*JqFp%JqBc'Jq^p1\u000f<Yc'\u000f%^p,\u000f>XtbC0Eeb_0Qt".toCharArray(); // "The page tree has more than one last page"
		for (int _i = 0; _i < _data.length; ++_i) {
			int _mask;
			switch (_i % 5) {
			case 0:
				_mask = 17;
				break;
			case 1:
				_mask = 66;
				break;
			case 2:
				_mask = 47;
				break;
			case 3:
				_mask = 81;
				break;
			default:
				_mask = 54;
				break;
			}
			_data[_i] ^= _mask;
		}
		strings = new String(_data).intern();
	}

	RootFinder(TreeWalker walker) {
		this.walker = walker;
	}

	public void visit(SingleNode node) {
		if (!markVisited(node))
			return;
		if (node.getChild() == null) {
			if (found != null)
				throw new IllegalStateException(strings);
			found = node;
			return;
		}
		node.acceptChildren(this);
	}

	public void visit(ChoiceNode node) {
		if (!markVisited(node))
			return;
		node.acceptChildren(this);
	}

	public Node2 getFound() {
		return found;
	}

}
