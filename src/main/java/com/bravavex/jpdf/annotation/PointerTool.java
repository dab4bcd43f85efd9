package com.bravavex.jpdf.annotation;

import java.awt.Point;

/**
 * A PointerTool handles the mouse gestures performed on an element.
 */
 public interface PointerTool {
  /**
   * Handle a mouse event of the gesture.
   * @param p A <CODE>Point</CODE> value for location change tracking.
   * @param id A AWTEvent ID value to characterise the event.
   * @param modifiers Modifiers for shift, control, alt, etc.
   * @return The tool's result for the event.
   */
  boolean accept(Point p, int id, int modifiers);
  /**
   * Define what occurs during a mouse drag operation.
   * @param p A <CODE>Point</CODE> value for location change tracking.
   */
  void drag(Point p);
  /**
   * Finish off the gesture.
   * @param p A <CODE>Point</CODE> value for location change tracking.
   */
  void release(Point p);
}
