/*
 * Walks the components of a container, casting each to LayoutItem, and records per item its
 * horizontal and vertical inset sums and its content size minus those insets, keeping the largest
 * value of each. All of this work happens once in the constructor, and the getters only read the
 * stored maxima.
 */
package com.bravavex.jpdf.view.scroll;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;

/**
 * Mede os recuos e os tamanhos máximos dos itens de um contêiner.
 */
final class GridMetrics implements LayoutConstants {

  private int maxWidth;
  private int maxHeight;
  private int[] widths;
  private int[] heights;
  private int[] horizontalInsets;
  private int[] verticalInsets;
  private int maxHorizontalInset;
  private int maxVerticalInset;

  public GridMetrics(Container container, int margin) {
    boolean enabled = PageView.enabled;
    maxHorizontalInset = maxVerticalInset = maxWidth = maxHeight = 0;
    int count = container.getComponentCount();
    horizontalInsets = new int[count];
    verticalInsets = new int[count];
    widths = new int[count];
    heights = new int[count];

    for (int i = 0; (enabled && i == 0) || i < count; i++) {
      final LayoutItem item = (LayoutItem) container.getComponent(i);
      // The margin argument is passed to setColumns before the item's insets and size are read.
      item.setColumns(margin);
      final Insets insets = item.getInsets();
      final int hinset = insets.left + insets.right;
      final int vinset = insets.top + insets.bottom;
      final Dimension actualSize = item.getContentSize();
      // Example: a content width of 110 with left inset 1 and right inset 3 gives hinset 4 and w
      // 106, and the cast drops any fraction.
      final int w = (int) (actualSize.getWidth() - hinset);
      final int h = (int) (actualSize.getHeight() - vinset);
      horizontalInsets[i] = hinset;
      verticalInsets[i] = vinset;
      widths[i] = w;
      heights[i] = h;

      if (enabled) {
        if (hinset > maxHorizontalInset) {
          maxHeight = h;
        }
        continue;
      }

      // The maxima start at 0, so on this path a negative width or height never raises them.
      if (hinset > maxHorizontalInset) {
        maxHorizontalInset = hinset;
      }

      if (vinset > maxVerticalInset) {
        maxVerticalInset = vinset;
      }

      if (w > maxWidth) {
        maxWidth = w;
      }

      if (h > maxHeight) {
        maxHeight = h;
      }
    }
  }

  final int getMaxVerticalInset() {
    return maxVerticalInset;
  }

  final int getMaxHorizontalInset() {
    return maxHorizontalInset;
  }

  final int getMaxHeight() {
    return maxHeight;
  }

  final int getMaxWidth() {
    return maxWidth;
  }
}
