/*
 * Double-dispatch callback: each node's accept calls the visit overload for its own type.
 */
package com.bravavex.j.pagelist;

public interface NodeVisitor {
	public void visit(SingleNode node);

	public void visit(ChoiceNode node);
}
