/*
 * Contract for a grid item: besides ViewerHolder, it exposes its index, scale, highlight state,
 * insets, content and zoomed sizes, and placement.
 */
package com.bravavex.jpdf.view.scroll;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;

public interface LayoutItem extends ViewerHolder {

  public int getLayoutIndex();

  public Rectangle computeBounds(Rectangle clipBounds);

  public Dimension getZoomedSize();

  public void setHighlighted(boolean highlighted);

  public void setColumns(int columns);

  public float getScale();

  public void setScaleValue(float scale);

  public Dimension getContentSize();

  /**
   * Note the parameter order: height comes before width.
   */
  public void setRect(int x, int y, int height, int width);

  public Insets getInsets();

  public boolean isHighlighted();

}
