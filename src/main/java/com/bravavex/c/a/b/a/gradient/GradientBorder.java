/*
 * Paints the rounded border and the header strip for the gradient panel UI. The border is filled,
 * then outlined in the border colour with antialiasing, which is switched off afterwards. The
 * header is filled solid or with a vertical gradient, then outlined under a clip to the header
 * height. Border paints raise GradientCommonUI.paintCount while AbstractPdfObject.counter is
 * nonzero, and gradient header paints raise that counter while paintCount is nonzero.
 */
package com.bravavex.c.a.b.a.gradient;

import com.bravavex.ui.swing.widgets.plaf.basic.BasicPanelBorder;
import com.bravavex.ui.swing.widgets.RoundedPanel;
import com.bravavex.jpdf.model.AbstractPdfObject;

import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.RenderingHints;

class GradientBorder extends BasicPanelBorder
{
	final GradientButtonUI buttonUI;
	
	GradientBorder(GradientButtonUI buttonUI)
	{
		super(buttonUI);
		this.buttonUI = buttonUI;
	}
	
	protected boolean isPaintable()
	{
		return true;
	}

	protected void paintWithAntialiasing(RoundedPanel c, Graphics g, int x, int y, int width, int height)
	{
		int count = GradientCommonUI.paintCount;
		((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		fillBorder(c, g, x, y, width, height);
		// The colour is set after the fill, so the fill does not use the border colour set here.
		g.setColor(getBorderColor(c));
		drawBorder(c, g, x, y, width, height);
		((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
		if (AbstractPdfObject.counter != 0)
		{
			count++;
			GradientCommonUI.paintCount = count;
		}
	}
	
	protected void paintBackground(RoundedPanel c, Graphics g)
	{
		int count = GradientCommonUI.paintCount;
		// An active component gets a solid header, any other one a vertical gradient
		if (count == 0 && c.isFlat())
		{
			g.setColor(solidColor);
			// With arc 8 and header 24, the rounded shape covers y 0 to 16 and the rectangle
			// covers y 8 to 24. The rectangle hides the lower rounded corners, so only the top
			// corners stay round.
			g.fillRoundRect(0, 0, c.getWidth(), GradientButtonUI.getArcSize() * 2,
				GradientButtonUI.getArcSize(), GradientButtonUI.getArcSize());
			g.fillRect(0, GradientButtonUI.getArcSize(), c.getWidth(),
				GradientButtonUI.getHeaderHeight() - GradientButtonUI.getArcSize());
		}
		else
		{
			if (count != 0)
				AbstractPdfObject.counter++;
			Paint previousPaint = ((Graphics2D) g).getPaint();
			// The gradient runs from the top down to the header height, and this non-cyclic
			// GradientPaint keeps the end colour beyond that point.
			GradientPaint gradient = new GradientPaint(0.0F, 0.0F, gradientStart, 0.0F,
				GradientButtonUI.getHeaderHeight(), gradientEnd);
			((Graphics2D) g).setRenderingHint(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_QUALITY);
			((Graphics2D) g).setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
			((Graphics2D) g).setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
			((Graphics2D) g).setPaint(gradient);
			g.fillRoundRect(0, 0, c.getWidth(), GradientButtonUI.getArcSize() * 2,
				GradientButtonUI.getArcSize(), GradientButtonUI.getArcSize());
			g.fillRect(0, GradientButtonUI.getArcSize(), c.getWidth(),
				GradientButtonUI.getHeaderHeight() - GradientButtonUI.getArcSize());
			((Graphics2D) g).setPaint(previousPaint);
		}
		// The clip is replaced by the header area, so the outline, drawn arc size taller than the
		// header, shows only its rounded top and sides.
		Rectangle clipBounds = g.getClipBounds();
		g.setClip(0, 0, c.getWidth(), GradientButtonUI.getHeaderHeight());
		g.setColor(outlineColor);
		g.drawRoundRect(0, 0, c.getWidth() - 1, GradientButtonUI.getHeaderHeight() + GradientButtonUI.getArcSize(),
			GradientButtonUI.getArcSize(), GradientButtonUI.getArcSize());
		// This line marks the bottom edge of the header, and the saved clip is restored after it.
		g.drawLine(0, GradientButtonUI.getHeaderHeight() - 1, c.getWidth(), GradientButtonUI.getHeaderHeight() - 1);
		g.setClip(clipBounds);
	}
}
