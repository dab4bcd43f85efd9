package com.bravavex.jpdf.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SettingsCountListener implements ActionListener {
	final ViewPanel settingsPanel;
	private static final String[] eventNames = { decode("\\Hl\u0001\u000b]D"), decode("]NL>") }; // "fitPage", "goTo"

	SettingsCountListener(ViewPanel settingsPanel) {
		this.settingsPanel = settingsPanel;
	}

	public void actionPerformed(ActionEvent e) {
		settingsPanel.firePropertyChange(eventNames[1], null, eventNames[0]);
		settingsPanel.firePropertyChange(eventNames[1], null, Integer.valueOf(100));
	}

	// Restores a string stored XOR-ed with a five-key cycle.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) (chars[i] ^ (switch (i % 5) {
				case 0:
					yield 58;
				case 1:
					yield 33;
				case 2:
					yield 24;
				case 3:
					yield 81;
				default:
					yield 106;
			}));
		}
		return new String(chars).intern();
	}
}
