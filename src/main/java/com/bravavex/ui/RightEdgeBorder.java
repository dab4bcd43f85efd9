/*
 * Swing border that paints a single black vertical line down the right edge of its component and
 * reports fixed insets of two pixels on the right only.
 */
package com.bravavex.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;

class RightEdgeBorder extends AbstractBorder {
  private int thickness;
  private Insets insets;
  final Controller controller;

  RightEdgeBorder (Controller controller) {
    this.controller = controller;
    thickness = 5;
    insets = new Insets (0, 0, 0, 2);
  }

  public boolean isBorderOpaque () {
    return true;
  }

  public void paintBorder (Component c, Graphics g, int x, int y, int width, int height) {
    Color oldColor = g.getColor ();
    g.setColor (Color.black);
    // Column x + width - 1 is the rightmost pixel inside the painted area.
    g.drawLine (x + width - 1, y, x + width - 1, y + height);
    g.setColor (oldColor);
  }

  public Insets getBorderInsets (Component component) {
    return insets;
  }
}
