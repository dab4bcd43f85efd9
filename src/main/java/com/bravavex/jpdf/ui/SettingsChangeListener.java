package com.bravavex.jpdf.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SettingsChangeListener implements ActionListener {
	final ViewPanel settingsPanel;
	private static final String eventName = decode("ax\u001fR\u0001v[\u000eU\u0001"); // "rotateLeft"

	SettingsChangeListener(ViewPanel settingsPanel) {
		this.settingsPanel = settingsPanel;
	}

	public void actionPerformed(ActionEvent e) {
		settingsPanel.firePropertyChange(eventName, null, null);
	}

	// Restores a string stored XOR-ed with a five-key cycle.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) (chars[i] ^ (switch (i % 5) {
				case 0 -> 19;
				case 1 -> 23;
				case 2 -> 107;
				case 3 -> 51;
				default -> 117;
			}));
		}
		return new String(chars).intern();
	}
}
