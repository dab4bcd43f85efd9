/*
 * Icon wrapper that paints another icon either unchanged or at half opacity, and reports zero
 * width and height when it has no icon. Painting uses a copy of the Graphics, so the alpha
 * composite set for fading never stays on the caller's context.
 */
package com.bravavex.jpdf.ui.controls.tabs;

import java.awt.AlphaComposite;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.Icon;

/**
 * An icon shown as it is, or faded; a missing icon takes no room.
 */
final class StyledIcon implements Icon {
  private final Icon icon;
  private final boolean faded;

  StyledIcon(Icon icon, boolean faded) {
    this.icon = icon;
    this.faded = faded;
  }

  public int getIconWidth() {
    return icon == null ? 0 : icon.getIconWidth();
  }

  public int getIconHeight() {
    return icon == null ? 0 : icon.getIconHeight();
  }

  public void paintIcon(Component c, Graphics g, int x, int y) {
    if (icon == null) {
      return;
    }
    Graphics2D g2 = (Graphics2D) g.create();
    if (faded) {
      g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5F));
    }
    icon.paintIcon(c, g2, x, y);
    g2.dispose();
  }
}
