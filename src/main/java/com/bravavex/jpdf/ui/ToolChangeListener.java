package com.bravavex.jpdf.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ToolChangeListener implements ActionListener {
	final ToolPanel toolPanel;
	private static final String eventName = decode("S\u0001HtPD<UrLU"); // "rotateRight"

	ToolChangeListener(ToolPanel toolPanel) {
		this.toolPanel = toolPanel;
	}

	public void actionPerformed(ActionEvent e) {
		toolPanel.firePropertyChange(eventName, null, null);
	}

	// Restores a string stored XOR-ed with a five-key cycle.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) (chars[i] ^ (switch (i % 5) {
				case 0:
					yield 33;
				case 1:
					yield 110;
				case 2:
					yield 60;
				case 3:
					yield 21;
				default:
					yield 36;
			}));
		}
		return new String(chars).intern();
	}
}
