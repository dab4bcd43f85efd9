package com.bravavex.c.a.b.a.flat;

import com.bravavex.ui.swing.panel.style.base.BaseBorder;
import com.bravavex.ui.swing.panel.StyledComponent;
import com.bravavex.jpdf.model.AbstractPdfObject;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

class FlatBorder extends BaseBorder
{
   final FlatButtonUI buttonUI;
   
   FlatBorder(FlatButtonUI buttonUI)
   {
      super(buttonUI);
      this.buttonUI = buttonUI;
   }
   
   protected boolean isStyled()
   {
      return true;
   }
   
   protected void paintBorder(StyledComponent c, Graphics g, int x, int y, int width, int height)
   {
   	int count = FlatPropertyListener.paintCount;
   	((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
   	g.setColor(getBorderColor(c));
   	paintShadedFrame(c, g, x, y, width, height, g.getColor(), g.getColor());
   	paintDecoration(c, g, x, y, width, height);
   	((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
   	if (count != 0)
   		AbstractPdfObject.counter++;
   }
}
