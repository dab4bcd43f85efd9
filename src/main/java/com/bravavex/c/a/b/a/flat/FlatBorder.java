/*
 * Paints the antialiased border of a rounded panel for the flat button UI. It sets the border
 * colour, then fills and outlines the border, and switches antialiasing off again. When
 * FlatPropertyListener.paintCount is nonzero, each paint also increments
 * AbstractPdfObject.counter.
 */
package com.bravavex.c.a.b.a.flat;

import com.bravavex.ui.swing.widgets.plaf.basic.BasicPanelBorder;
import com.bravavex.ui.swing.widgets.RoundedPanel;
import com.bravavex.jpdf.model.AbstractPdfObject;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

class FlatBorder extends BasicPanelBorder
{
   final FlatButtonUI buttonUI;
   
   FlatBorder(FlatButtonUI buttonUI)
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
   	// The counter is read before painting, and the increment after painting depends only on that
   	// earlier value.
   	int count = FlatPropertyListener.paintCount;
   	((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
   	// The colour is set once, before both the fill and the outline.
   	g.setColor(getBorderColor(c));
   	fillBorder(c, g, x, y, width, height);
   	drawBorder(c, g, x, y, width, height);
   	((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
   	if (count != 0)
   		AbstractPdfObject.counter++;
   }
}
