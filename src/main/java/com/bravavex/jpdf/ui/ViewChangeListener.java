/*
 * Forwards each action event to the ViewPanel as a property change named by eventName, with no old
 * or new value.
 */
package com.bravavex.jpdf.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ViewChangeListener implements ActionListener {
	final ViewPanel viewPanel;
	private static final String eventName = decode("sq8D,r|"); // "refresh"

	ViewChangeListener(ViewPanel panel) {
		viewPanel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		viewPanel.firePropertyChange(eventName, null, null);
	}

	// Restores a string stored XOR-ed with a five-key cycle.
	private static String decode(String encoded) {
		// Each char is XOR-ed with one of five keys, chosen by its index mod 5, and the resulting
		// string is interned.
		char[] chars = encoded.toCharArray();
		for (int b = 0; b < chars.length; b++) {
			chars[b] = (char) (chars[b] ^ (switch (b % 5) {
				case 0:
					yield 1;
				case 1:
					yield 20;
				case 2:
					yield 94;
				case 3:
					yield 54;
				default:
					yield 73;
			}));
		}
		return new String(chars).intern();
	}
}
