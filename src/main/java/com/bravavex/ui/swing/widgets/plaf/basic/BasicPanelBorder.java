/*
 * Paints the frame of a RoundedPanel: the top inset reserves the title bar and one pixel elsewhere
 * holds the outline. paintBorder paints the title bar background first (unless isPaintable is
 * false), then the icon and title, then the outline, so later steps draw on top of earlier ones.
 * The panel's flat flag switches the colours between a solid look and a gradient-style look.
 */
package com.bravavex.ui.swing.widgets.plaf.basic;

import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.Border;

import com.bravavex.ui.swing.widgets.RoundedPanel;

/**
 * The border of a RoundedPanel: the title bar (background, title and icon) and the outline.
 */
public class BasicPanelBorder implements Border {
	protected final BasicPanelUI ui;
	protected Color solidColor = new Color(49, 106, 197);
	protected Color gradientStart = Color.white;
	protected Color gradientEnd = new Color(199, 212, 247);
	protected Color outlineColor = new Color(128, 128, 128);
	protected Color titleColor = new Color(33, 93, 198);

	public BasicPanelBorder(BasicPanelUI ui) {
		this.ui = ui;
	}

	public Insets getBorderInsets(Component c) {
		// The top inset equals headerHeight, so the panel's layout puts the content below the
		// title bar.
		return new Insets(BasicPanelUI.headerHeight, 1, 1, 1);
	}

	public boolean isBorderOpaque() {
		return false;
	}

	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		// Components that are not RoundedPanels get only a one-pixel rectangle, with no title bar.
		if (!(c instanceof RoundedPanel)) {
			g.setColor(outlineColor);
			g.drawRect(x, y, width - 1, height - 1);
			return;
		}
		RoundedPanel panel = (RoundedPanel) c;
		if (isPaintable()) {
			paintBackground(panel, g);
		}
		paintWithAntialiasing(panel, g, x, y, width, height);
	}

	/** The background of the title bar. */
	protected void paintBackground(RoundedPanel c, Graphics g) {
		g.setColor(c.isFlat() ? solidColor : gradientEnd);
		// The rounded rectangle, 2 * arcSize tall, gives round top corners; the next fill squares
		// off the rest of the bar (with 6 and 24: rows 6 to 23).
		g.fillRoundRect(0, 0, c.getWidth(), BasicPanelUI.arcSize * 2, BasicPanelUI.arcSize, BasicPanelUI.arcSize);
		g.fillRect(0, BasicPanelUI.arcSize, c.getWidth(), BasicPanelUI.headerHeight - BasicPanelUI.arcSize);
	}

	protected void paintWithAntialiasing(RoundedPanel c, Graphics g, int x, int y, int w, int h) {
		fillBorder(c, g, x, y, w, h);
		g.setColor(getBorderColor(c));
		drawBorder(c, g, x, y, w, h);
	}

	/** The icon and the title in the title bar. */
	protected void fillBorder(RoundedPanel c, Graphics g, int x, int y, int w, int h) {
		int textX = x + 6;
		if (c.getIcon() != null) {
			// Centres the icon vertically: a 16-pixel icon goes at y + (24 - 16) / 2 = y + 4. The
			// title then starts 4 pixels past the icon.
			c.getIcon().paintIcon(c, g, textX, y + (BasicPanelUI.headerHeight - c.getIcon().getIconHeight()) / 2);
			textX += c.getIcon().getIconWidth() + 4;
		}
		if (c.getTitle() != null) {
			g.setColor(c.isFlat() ? Color.white : titleColor);
			g.setFont(c.getFont());
			FontMetrics metrics = g.getFontMetrics();
			// Baseline is the top of the vertically centred text box plus the font's ascent.
			g.drawString(c.getTitle(), textX,
					y + (BasicPanelUI.headerHeight - metrics.getHeight()) / 2 + metrics.getAscent());
		}
	}

	/** The outline around title bar and content. */
	protected void drawBorder(RoundedPanel c, Graphics g, int x, int y, int w, int h) {
		g.drawRoundRect(x, y, w - 1, BasicPanelUI.headerHeight + BasicPanelUI.arcSize, BasicPanelUI.arcSize,
				BasicPanelUI.arcSize);
		g.drawRect(x, y + BasicPanelUI.headerHeight, w - 1, h - BasicPanelUI.headerHeight - 1);
	}

	protected Color getBorderColor(RoundedPanel c) {
		// A flat panel's outline uses a darker shade of its title bar colour.
		return c.isFlat() ? solidColor.darker() : outlineColor;
	}

	/** Whether the title bar background is painted by this border. */
	protected boolean isPaintable() {
		return true;
	}
}
