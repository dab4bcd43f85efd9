/*
 * Common UI for gradient-styled panels. Installing defaults gives the panel an etched border with
 * 2-pixel padding and a grey background. Each button passed to setupButton gets a
 * GradientBasicButtonUI with its text centred below the icon. When paintCount is nonzero, only a
 * UIResource border is replaced and the background is left unchanged.
 */
package com.bravavex.c.a.b.a.gradient;

import com.bravavex.ui.swing.panel.style.base.BaseCommonUI;

import java.awt.Color;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.plaf.BorderUIResource;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;

public class GradientCommonUI extends BaseCommonUI
{
   public static ComponentUI createUI(JComponent c)
   {
       return new GradientCommonUI();
   }

   public static int paintCount = 0;

   protected void installDefaults()
   {
      int count = paintCount;
      Border border = panel.getBorder();
      // A border set by the application, which is not a UIResource, is kept, and a null border is
      // replaced only while paintCount is 0.
      if ((count == 0 && border == null) || border instanceof UIResource)
      		  panel.setBorder(new BorderUIResource(new CompoundBorder(
      			  BorderFactory.createEtchedBorder(),
      			  BorderFactory.createEmptyBorder(2, 2, 2, 2))));
      
      if (count == 0) {
          // A background set by the user is left as it is
          if (panel.getBackground() != null && !(panel.getBackground() instanceof UIResource))
              return;
       	  panel.setBackground(new Color(128, 128, 128));
      }
      panel.setOpaque(true);
   }

   public void setupButton(AbstractButton button)
   {
   	// Each button gets its own UI instance.
   	button.setUI(new GradientBasicButtonUI());
      button.setHorizontalTextPosition(SwingConstants.CENTER);
      button.setVerticalTextPosition(SwingConstants.BOTTOM);
   }
}
