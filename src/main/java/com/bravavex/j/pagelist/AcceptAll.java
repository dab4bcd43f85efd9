/*
 * Condition that accepts every catalog, used as the unconditional default.
 */
package com.bravavex.j.pagelist;

import com.bravavex.ui.Catalog;

final class AcceptAll implements NodeCondition {
	public boolean accept(Catalog catalog) {
		return true;
	}
}
