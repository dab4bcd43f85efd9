/*
 * Turns any action event into a property change on the ViewPanel, named by eventName, with null
 * old and new values.
 */
package com.bravavex.jpdf.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SettingsClickListener implements ActionListener {
	final ViewPanel settingsPanel;
	private static final String eventName = decode("E%\u0011EoS?\u001aPO_?\u0019"); // "stopRendering"

	SettingsClickListener(ViewPanel panel) {
		settingsPanel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		// Null old and new values still fire, because Component skips an event only when both
		// values are non-null and equal.
		settingsPanel.firePropertyChange(eventName, null, null);
	}

	// Restores a string stored XOR-ed with a five-key cycle.
	private static String decode(String encoded) {
		// The key for each char is chosen by its index mod 5, and the decoded result is interned.
		char[] chars = encoded.toCharArray();
		for (int k = 0; k < chars.length; k++) {
			chars[k] = (char) (chars[k] ^ (switch (k % 5) {
				case 0:
					yield 54;
				case 1:
					yield 81;
				case 2:
					yield 126;
				case 3:
					yield 53;
				default:
					yield 61;
			}));
		}
		return new String(chars).intern();
	}
}
