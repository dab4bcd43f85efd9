/*
 * Panel UI that pairs each panel with a GradientBorder and exposes the inherited arc size and
 * header height to that border. update paints only while GradientCommonUI.paintCount is 0;
 * otherwise it paints nothing at all.
 */
package com.bravavex.c.a.b.a.gradient;

import com.bravavex.ui.swing.widgets.plaf.basic.BasicPanelUI;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.border.Border;
import javax.swing.plaf.ComponentUI;

public class GradientButtonUI extends BasicPanelUI {
    public static ComponentUI createUI(JComponent c)
    {
        return new GradientButtonUI();
    }

    protected Border createBorder()
    {
        return new GradientBorder(this);
    }

    public void update(Graphics g, JComponent c)
    {
        if (GradientCommonUI.paintCount == 0) {
           if (c.isOpaque())
           {
               // The component must have a parent here. The parent's background fills everything
               // first, then the panel's own colour fills from arc size down, so the top corners
               // show the parent's colour.
               g.setColor(c.getParent().getBackground());
               g.fillRect( 0, 0, c.getWidth(), c.getHeight());
               g.setColor(c.getBackground());
               g.fillRect( 0, arcSize, c.getWidth(), c.getHeight() -arcSize);
           }
           paint(g, c);
        }
    }

    // Gives the border access to the inherited sizes
    static int getArcSize()
    {
        return arcSize;
    }

    static int getHeaderHeight()
    {
        return headerHeight;
    }
}
