package com.bravavex.layout;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * The small arrow on a tab that stands for the tab's commands.
 */
class TabIcon implements Icon {
	private final TabLabel tab;

	TabIcon(TabLabel tab) {
		this.tab = tab;
	}

	public int getIconWidth() {
		return 8;
	}

	public int getIconHeight() {
		return 16;
	}

	public void paintIcon(Component c, Graphics g, int x, int y) {
		g.setColor(tab.isEnabled() ? Color.white : Color.gray);
		int top = y + 7;
		for (int i = 0; i < 4; i++) {
			g.drawLine(x + i, top + i, x + 7 - i, top + i);
		}
	}
}
