package com.bravavex.jpdf.graphics2;

import com.bravavex.jpdf.view.scroll.PageView;

import java.awt.Component;

/**
 * Paints the pages of the viewer.
 */
public interface PaintHandler
{
  /** true while a page is still being drawn */
  public boolean isForcePaint ();

  /** draws the page of the view into the view's page image */
  public void paintPage (PageView view);

  /** marks the highlighted components */
  public void paintHighlights (Component[] highlights);
}
