/*
 * Icon that paints a tab title in the pane's font and the component's foreground colour, sized
 * from the pane's current font metrics. For tabs on the left or right, width and height swap and
 * the text is drawn rotated. Tab placement is read again on every call, so size and drawing follow
 * later placement changes.
 */
package com.bravavex.jpdf.ui.controls.tabs;

import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.Icon;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;

/**
 * The title of a tab painted as an icon: upright for tabs on top or bottom, turned for tabs on the left
 * (reading upwards) or right (reading downwards).
 */
final class TitleComponent implements Icon, SwingConstants {
  private final JTabbedPane pane;
  private final String title;
  private final int alignment;

  TitleComponent(JTabbedPane pane, String title, int alignment) {
    this.pane = pane;
    // A null title is stored as empty, so measuring and drawing need no null check.
    this.title = title == null ? "" : title;
    this.alignment = alignment;
  }

  private boolean isTurned() {
    int placement = pane.getTabPlacement();
    return placement == LEFT || placement == RIGHT;
  }

  private FontMetrics metrics() {
    return pane.getFontMetrics(pane.getFont());
  }

  public int getIconWidth() {
    return isTurned() ? metrics().getHeight() : metrics().stringWidth(title);
  }

  public int getIconHeight() {
    return isTurned() ? metrics().stringWidth(title) : metrics().getHeight();
  }

  public void paintIcon(Component c, Graphics g, int x, int y) {
    Graphics2D g2 = (Graphics2D) g.create();
    g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
    g2.setFont(pane.getFont());
    g2.setColor(c.getForeground());
    FontMetrics fm = metrics();
    if (!isTurned()) {
      g2.drawString(title, x, y + fm.getAscent());
    } else if (pane.getTabPlacement() == LEFT || alignment == LEFT) {
      // The origin moves to the bottom of the icon, so text rotated by -90 degrees runs up to its
      // top. The ascent offset keeps the glyphs inside the icon's width.
      g2.translate(x + fm.getAscent(), y + fm.stringWidth(title));
      g2.rotate(-Math.PI / 2);
      g2.drawString(title, 0, 0);
    } else {
      // For downward text the baseline sits one descent in from the left. After the +90 degree
      // rotation the glyph tops face right.
      g2.translate(x + fm.getDescent(), y);
      g2.rotate(Math.PI / 2);
      g2.drawString(title, 0, 0);
    }
    g2.dispose();
  }
}
