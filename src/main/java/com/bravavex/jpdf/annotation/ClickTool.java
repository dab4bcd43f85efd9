package com.bravavex.jpdf.annotation;

import java.awt.Point;
import java.awt.Rectangle;

/**
 * A ClickTool removes its target from its layer on a click and
 * fires an action on the page with the target's bounds.
 */
 public final class ClickTool extends BaseTool {
 private static final    String ACTION_COMMAND;
 /**
  * Constructor for ClickTool.
  * @param shape The shape model
  * @param element The drawable element
  * @param state The mode of the tool
  */
 public ClickTool(ShapeElement shape, DrawableElement element, int state) {
  super(shape, element, state);
 }
 /**
  * @param p A <CODE>Point</CODE>  value for location change tracking.
  * @param id A AWTEvent ID value to characterise the event.
  * @param modifiers Modifiers for shift, control, alt, etc.
  * @return always true.
  */
 public boolean accept(Point p, int id, int modifiers) {
  Rectangle bounds = target.getBounds();
  DrawingLayer layer = target.getContainer();
  layer.removeElement(target);
  layer.getViewer().
   fireAction(ACTION_COMMAND, bounds);
  return true;
 }
 static
 {
  // decodes the action command
  char ac1[] = "0'\024>H/+\017".toCharArray(); // "zoomRect"
  for (int k = 0, l = ac1.length; l > k; ++k) {
 ac1[k] ^= "JH{S\032"
              .charAt(k % 5); }ACTION_COMMAND = 
         (new String(ac1)).intern();
 }

}
