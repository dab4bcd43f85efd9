/*
 * Base visitor that records the nodes it has seen, so each node is processed once even when it is
 * reachable twice.
 */
package com.bravavex.j.pagelist;

import java.util.HashSet;

public abstract class AbstractVisitor implements NodeVisitor {
	private HashSet visited = new HashSet();

	protected boolean markVisited(Node2 node) {
		return visited.add(node);
	}

	public abstract void visit(SingleNode node);

	public abstract void visit(ChoiceNode node);
}
