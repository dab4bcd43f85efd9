package com.bravavex.ui.swing.widgets.plaf.basic;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.border.Border;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.PanelUI;

/**
 * The basic look of a RoundedPanel (and of the components styled like it): a border that paints the title
 * bar of height headerHeight with corners of size arcSize.
 */
public class BasicPanelUI extends PanelUI {
	protected static int arcSize = 6;
	protected static int headerHeight = 24;

	protected JComponent component;

	public static ComponentUI createUI(JComponent c) {
		return new BasicPanelUI();
	}

	public void installUI(JComponent c) {
		component = c;
		installDefaults();
	}

	public void uninstallUI(JComponent c) {
		if (c.getBorder() instanceof BasicPanelBorder) {
			c.setBorder(null);
		}
		component = null;
	}

	protected void installDefaults() {
		component.setOpaque(true);
		component.setBorder(createBorder());
	}

	protected Border createBorder() {
		return new BasicPanelBorder(this);
	}

	public void update(Graphics g, JComponent c) {
		if (c.isOpaque()) {
			g.setColor(c.getBackground());
			g.fillRect(0, headerHeight, c.getWidth(), c.getHeight() - headerHeight);
		}
		paint(g, c);
	}
}
