/*
 * Selects all text in the SearchPanel's search field when the field gains focus, and clears the
 * selection when focus is lost.
 */
package com.bravavex.jpdf.ui;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

final class SearchFocusListener extends FocusAdapter {
	final SearchPanel searchPanel;

	SearchFocusListener(SearchPanel searchPanel) {
		this.searchPanel = searchPanel;
	}

	public void focusGained(FocusEvent ev) {
		searchPanel.searchField.select(0, searchPanel.searchField.getDocument().getLength());
	}

	public void focusLost(FocusEvent ev) {
		searchPanel.searchField.select(0, 0);
	}
}
