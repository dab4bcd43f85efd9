/*
 * Paints a rounded header strip at the top of a RoundedPanel and draws the panel border with
 * antialiasing. paintBackground fills the header with solidColor or with a gradient between
 * gradientStart and gradientEnd, which come from the BasicPanelBorder superclass.
 */
package com.bravavex.ui.plaf;

import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.RenderingHints;

import com.bravavex.ui.swing.widgets.RoundedPanel;
import com.bravavex.ui.swing.widgets.plaf.basic.BasicPanelBorder;

class GradientPainter extends BasicPanelBorder {

	GradientPainter(final OpaqueUI ui) {
		super(ui);
	}

	@Override
	protected void paintBackground(final RoundedPanel c, final Graphics g) {
		// The solid fill is used only when FolderChooserUI.bypassed is false and the panel is
		// flat; every other case falls through to the gradient.
		if (!FolderChooserUI.bypassed) {
			if (c.isFlat()) {
				g.setColor(solidColor);
				// With arc size 8 and header height 30, the rounded rect covers rows 0 to 16 and
				// the plain rect rows 8 to 30, so only the top corners are rounded.
				g.fillRoundRect(0, 0, c.getWidth(), OpaqueUI.getArcSize() * 2, OpaqueUI.getArcSize(),
						OpaqueUI.getArcSize());
				g.fillRect(0, OpaqueUI.getArcSize(), c.getWidth(), OpaqueUI.getHeaderHeight() - OpaqueUI.getArcSize());
				return;
			}
		}
		// The previous Paint is saved and restored after the fill, so later painting on g does not
		// inherit the gradient.
		final Paint paintOld = ((Graphics2D) g).getPaint();
		// Right-to-left orientation swaps the start and end colors, which mirrors the gradient.
		GradientPaint gp = new GradientPaint(0, c.getWidth() / 2,
				c.getComponentOrientation().isLeftToRight() ? gradientStart : gradientEnd, c.getWidth(),
				OpaqueUI.getHeaderHeight(), c.getComponentOrientation().isLeftToRight() ? gradientEnd : gradientStart);
		((Graphics2D) g).setRenderingHint(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_QUALITY);
		((Graphics2D) g).setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		((Graphics2D) g).setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
		((Graphics2D) g).setPaint(gp);
		g.fillRoundRect(0, 0, c.getWidth(), OpaqueUI.getArcSize() * 2, OpaqueUI.getArcSize(), OpaqueUI.getArcSize());
		g.fillRect(0, OpaqueUI.getArcSize(), c.getWidth(), OpaqueUI.getHeaderHeight() - OpaqueUI.getArcSize());
		((Graphics2D) g).setPaint(paintOld);
	}

	@Override
	protected void paintWithAntialiasing(final RoundedPanel c, final Graphics g, final int x, final int y, final int w,
			final int h) {
		((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		// The fill comes first so the outline is drawn on top of it.
		fillBorder(c, g, x, y, w, h);
		g.setColor(getBorderColor(c));
		drawBorder(c, g, x, y, w, h);
		((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
	}

	@Override
	protected boolean isPaintable() {
		return true;
	}

}
