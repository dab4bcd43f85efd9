/*
 * Icon that fills a Shape in black at the paint offset, with antialiasing turned on. setShape
 * marks the size stale with -1, and the size getters then recompute width and height from the
 * shape's integer bounds on first use, giving 0 for a null shape.
 */
package com.bravavex.jpdf.glyphview;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;

import javax.swing.Icon;

/**
 * Icon that fills a shape in black.
 */
public class ShapeIcon implements Icon{
    private Shape shape;
    /**
     * Zero until a shape is set; -1 means the size must be recomputed.
     */
    int width = 0, height = 0;
    public ShapeIcon(){
    }

    public int getIconHeight() {
        if(height < 0) updateSize();

        return height;
    }

    public int getIconWidth() {
        if (width < 0) updateSize();

        return width;
    }

    public Shape getShape(){
        return shape;
    }

    public void paintIcon(Component c, Graphics g, int x, int y) {
        if( shape == null ) {
            return;
        }
        // Without Graphics2D the shape cannot be filled, so nothing is drawn.
        if(!(g instanceof Graphics2D)) return;
        Graphics2D g2d = (Graphics2D)g;
        g2d.translate(x,y);

        g2d.setColor(Color.black);
        g2d.setRenderingHint( RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON );
        g2d.fill(shape);
        // Only the translation is undone; the color and antialiasing hint stay set on the
        // Graphics.
        g2d.translate(-x,-y);
    }

    private void updateSize() {
        if(shape==null) {height = width = 0; return;}

        // Only the width and height are used: a shape spanning x 2 to 10 reports width 8, while
        // painting still reaches x + 10.
        Rectangle bounds = shape.getBounds();
        width = bounds.width;
        height = bounds.height;
    }

    public void setShape(Shape shape) {
        this.shape = shape;
        width = height = -1;
    }
}
