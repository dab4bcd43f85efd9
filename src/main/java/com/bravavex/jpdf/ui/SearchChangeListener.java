package com.bravavex.jpdf.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SearchChangeListener implements ActionListener {
	final SearchPanel searchPanel;
	private static final String eventName = decode(" T8gW&\\\u0009"); // "goToPage"

	SearchChangeListener(SearchPanel searchPanel) {
		this.searchPanel = searchPanel;
	}

	public void actionPerformed(ActionEvent e) {
		searchPanel.firePropertyChange(eventName, null, null);
	}

	// Restores a string stored XOR-ed with a five-key cycle.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) (chars[i] ^ (switch (i % 5) {
				case 0:
					yield 71;
				case 1:
					yield 59;
				case 2:
					yield 108;
				case 3:
					yield 8;
				default:
					yield 7;
			}));
		}
		return new String(chars).intern();
	}
}
