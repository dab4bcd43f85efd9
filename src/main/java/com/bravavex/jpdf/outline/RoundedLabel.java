/*
 * A label that fills a rounded rectangle in its background colour, then draws its text over it.
 */
package com.bravavex.jpdf.outline;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

public final class RoundedLabel extends JLabel
{

    public RoundedLabel(String caption)
    {
        super(caption);
        // Non-opaque, so Swing does not fill the square bounds and cover the rounded corners.
        setOpaque(false);
        setBorder(BorderFactory.createEmptyBorder(2, 5, 2, 5));
        setBackground(Color.lightGray);
    }

    protected void paintComponent(Graphics g)
    {
        int w = getWidth();
        int h = getHeight();
        g.setColor(getBackground());
        g.fillRoundRect(0, 0, w, h, 6, 6);
        super.paintComponent(g);
    }
}
