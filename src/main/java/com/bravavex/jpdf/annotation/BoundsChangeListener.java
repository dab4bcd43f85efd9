/*
 * Relays property changes from drawable elements to their DrawingLayer so the affected part of the
 * page is repainted. A change named by BOUNDS_PROPERTY sends its old and new values, cast to
 * Rectangle, to repaintChanged. Any other change repaints the element's current bounds, and events
 * from other sources are ignored.
 */
package com.bravavex.jpdf.annotation;

import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class BoundsChangeListener implements PropertyChangeListener {
  final DrawingLayer layer;
  BoundsChangeListener(DrawingLayer layer) {
	super();
    this.layer = layer;
  }
  private static final    String BOUNDS_PROPERTY;
  public void propertyChange(PropertyChangeEvent evt) {
    Object source = evt.getSource();
    if (source instanceof DrawableElement) {
      String property = evt.getPropertyName();
      // The constant is the receiver of equals, so a null property name falls through to the plain
      // repaint below.
      if (  BOUNDS_PROPERTY.equals(property)) {
        layer.repaintChanged(
          (DrawableElement)evt.getSource(),
          (Rectangle)evt.getOldValue(),
          (Rectangle)evt.getNewValue());
        return;
      }
      layer.repaintElement((DrawableElement)source);
    }
  }
  static  {
    // decodes the property name
    char ac1[] = "\0308\004x@\011".toCharArray(); // "bounds"
    for (int k = 0, l = ac1.length; l > k; ++k) {
    ac1[k] ^= "zWq\026$"
                .charAt(k % 5); }BOUNDS_PROPERTY = 
            (new String(ac1)).intern();
  }
}
