/*
 * Callback that receives a page number together with a point on that page.
 */
package com.bravavex.jpdf.viewer;

import java.awt.geom.Point2D;

public interface PagePointListener {
  void onPagePoint(int page, Point2D pagePoint);
}
