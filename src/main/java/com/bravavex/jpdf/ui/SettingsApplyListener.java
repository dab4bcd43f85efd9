package com.bravavex.jpdf.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SettingsApplyListener implements ActionListener {
	final ViewPanel settingsPanel;
	private static final String eventName = decode("?*'~\u001e(\u0017:x\u00029"); // "rotateRight"

	SettingsApplyListener(ViewPanel settingsPanel) {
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
				case 0:
					yield 77;
				case 1:
					yield 69;
				case 2:
					yield 83;
				case 3:
					yield 31;
				default:
					yield 106;
			}));
		}
		return new String(chars).intern();
	}
}
