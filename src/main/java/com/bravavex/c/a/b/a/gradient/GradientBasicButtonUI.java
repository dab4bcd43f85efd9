/*
 * Button UI for gradient-styled buttons. Installing it makes the button transparent and
 * rollover-aware, with 3-pixel empty padding. Painting picks a foreground from the model state
 * before the basic paint runs. When GradientCommonUI.paintCount is 0, a selected button first gets
 * a white rounded background with a black outline, and only buttons carrying the gradient.styled
 * client property get a colour: darkened white when disabled, black when selected, white
 * otherwise. paintText makes the same colour choice on the Graphics and draws the label through
 * drawText.
 */
package com.bravavex.c.a.b.a.gradient;

import com.bravavex.ui.swing.panel.style.StyledButtonUI;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicButtonUI;
import javax.swing.plaf.basic.BasicGraphicsUtils;

class GradientBasicButtonUI extends BasicButtonUI implements StyledButtonUI
{
	private static Color selectedBackground = Color.white;
	private static Color selectedBorder = Color.black;
	private static Color enabledForeground = Color.black;
	private static Color foreground = Color.white;
   private final static String clientPropertyKey = "gradient.styled";

   public void installUI(JComponent c)
   {
       super.installUI(c);
       AbstractButton b = (AbstractButton)c;
       b.setOpaque(false);
       b.setRolloverEnabled(true);
       b.setBorder(
         BorderFactory.createEmptyBorder(3, 3, 3, 3));
   }
   
   public void paint(Graphics g, JComponent c)
   {
   	int count = GradientCommonUI.paintCount;
   	
       AbstractButton b = (AbstractButton) c;
       
       ButtonModel model = b.getModel();
       // value starts as the model, so with a nonzero paintCount the client property is never
       // consulted.
       Object value = model;
       if (count == 0) {
	       if (model.isSelected())
	       {
	           // The previous colour is restored so the basic paint starts from the caller's
	           // colour.
	           Color previousColor = g.getColor();
	           g.setColor(selectedBackground);
	           // Subtracting one keeps the 5-pixel-arc shape inside the component, so a 60x20
	           // button gets a 59x19 shape.
	           g
	               .fillRoundRect(0, 0, c.getWidth() - 1, c
	                   .getHeight() - 1, 5, 5);
	           g.setColor(selectedBorder);
	           g
	               .drawRoundRect(0, 0, c.getWidth() - 1, c
	                   .getHeight() - 1, 5, 5);
	           g.setColor(previousColor);
	       }

	       value = c.getClientProperty(clientPropertyKey);
       }
       
       if (value != null)
       {
       	ButtonModel m = b.getModel();
           if(count == 0) {
	           if(!m.isEnabled())
	           {
	           	b.setForeground(foreground.darker());
	               // Each early return runs the basic paint itself so this paint already uses the
	               // new foreground.
	               super.paint(g, c);
	               return;
	           }
	           if(m.isSelected())
	           {
	           	b.setForeground(enabledForeground);
	               super.paint(g, c);
	               return;
	           }
           }
           else if(m.isEnabled())
           	b.setForeground(enabledForeground);
       	// With paintCount 0 this is reached for an enabled, unselected styled button, giving
       	// white. With a nonzero paintCount, the black set just above is replaced here and then by
       	// darkened white.
       	b.setForeground(foreground);
           if (count != 0)
           	b.setForeground(foreground.darker());
       }
       
       super.paint(g, c);
   }
	
	protected void paintText(Graphics g, AbstractButton b, Rectangle textRect,
	                         String text)
	{
		int count = GradientCommonUI.paintCount;
		
	       ButtonModel model = b.getModel();
	       // prevColor is put back on every exit so later painting is unaffected.
	       Color prevColor = g.getColor();
	        
	       if(count==0) {
		       if(!model.isEnabled())
		       {
		       	g.setColor(foreground.darker());
		       	drawText(g, b, textRect, text);
		       	g.setColor(prevColor);
		           return;
		       }
		       if(model.isSelected())
		       {
		       	g.setColor(enabledForeground);
		       	drawText(g, b, textRect, text);
		       	g.setColor(prevColor);
		           return;
		       }
	       }
	       else if(model.isEnabled())
	       	g.setColor(enabledForeground);
	       // The outcomes match paint: white for an enabled, unselected button when paintCount is
	       // 0, and darkened white whenever paintCount is nonzero.
	       g.setColor(foreground);
	       if (count != 0)
	       	g.setColor(foreground.darker());
	       drawText(g, b, textRect, text);
	       g.setColor(prevColor);
	}

	// the label in the current colour, its mnemonic underlined
	private void drawText(Graphics g, AbstractButton b, Rectangle textRect, String text)
	{
		// The baseline is the text rectangle's top plus the font ascent, and both coordinates move
		// by getTextShiftOffset().
		BasicGraphicsUtils.drawStringUnderlineCharAt(g, text, b.getDisplayedMnemonicIndex(),
				textRect.x + getTextShiftOffset(), textRect.y + g.getFontMetrics().getAscent() + getTextShiftOffset());
	}
}
