/*
 * Test on a catalog that decides whether a branch or step applies.
 */
package com.bravavex.j.pagelist;

import com.bravavex.ui.Catalog;

public interface NodeCondition {
	public boolean accept(Catalog catalog);
}
