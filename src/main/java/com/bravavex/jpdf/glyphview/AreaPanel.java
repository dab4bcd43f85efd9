/*
 * Fills an Area on a panel after scaling it 300 times, with the drawing origin moved to (300,300);
 * a red corner marks the origin and a magenta rectangle shows the scaled shape's bounding box.
 */
package com.bravavex.jpdf.glyphview;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.Rectangle2D;

import javax.swing.JPanel;

public final class AreaPanel extends JPanel{
    Area area;
    public AreaPanel(Area area) {
        super();
        // Copying first leaves the caller's Area untransformed; the scale turns a point at (0.5,
        // -0.25) into (150, -75) panel pixels.
        this.area = new Area(area);
        this.area.transform(AffineTransform.getScaleInstance(300,300));
        

    }

    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        Graphics2D g2d = (Graphics2D) g;
        g2d.translate(300, 300);
        g.setColor(Color.red);
        g.drawLine(0,0,10,0);
        g.drawLine(0,0,0,10);
        g.setColor(Color.magenta);
        Rectangle2D bounds = area.getBounds2D();
        // The int casts truncate, so the rectangle can sit up to a pixel off the exact bounds.
        g.drawRect((int)bounds.getMinX(),(int)bounds.getMinY(),(int) bounds.getWidth(),(int)bounds.getHeight());
        g.setColor(Color.black);
        g2d.fill(area);
    }


}
