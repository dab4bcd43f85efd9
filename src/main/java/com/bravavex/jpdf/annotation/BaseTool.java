package com.bravavex.jpdf.annotation;

import java.awt.Point;

/**
 * A BaseTool moves its target while dragging, or resizes it when
 * created with a resize mode. It is designed to be subclassed.
 */
 public
 class BaseTool implements PointerTool {
 public
 BaseTool(Annotation target) {
  this(target, null);
 }
 public
 BaseTool(Annotation target, DrawableElement current) {
  this(target, current, -1);
 }
 public
 BaseTool(Annotation target, DrawableElement current, int mode) {
  this.target = target;
  this.mode = mode;
 }
 /**
  * @param p A <CODE>Point</CODE>  value for location change tracking.
  * @param id A AWTEvent ID value to characterise the event.
  * @param modifiers Modifiers for shift, control, alt, etc.
  * @return always true.
  */
 public boolean accept(Point p, int id, int modifiers) {
  return true;
 }
 /**
  * @param p A <CODE>Point</CODE>  value for location change tracking.
  */
 public void drag(Point p) {
  switch (getMode()) {
   case -1:
    target.translate((p.getX() - getStartX()),(p.getY() - getStartY()));
    setStart(p);
    return;
  }
  int newmode = target.hitTest(getMode(),(int) (p.getX() - getStartX()),(int) (p.getY() - getStartY()));
  mode = computeMode(getMode(), newmode);
  setStart(p);
 }
 /**
  * @return double Start x coordinate
  */
 protected double getStartX() {
  return startX;
 }
 /**
  * @return double Start y coordinate
  */
 protected double getStartY() {
  return startY;
 }
 /**
  * @return int The mode of the tool
  */
 protected int getMode() {
  return mode;
 }
 /**
  * Mirrors the old mode horizontally when bit 1 of the new mode is
  * set, and vertically when bit 2 is set.
  * @param oldMode The old mode flag
  * @param newMode The new mode flag
  * @return The resulting mode.
  */
 private int computeMode(int oldMode, int newMode) {
  if ((newMode & 1) == 1) {
   switch (oldMode) {
    case 1:
     oldMode = 3;
     break;
    case 3:
     oldMode = 1;
     break;
    case 4:
     oldMode = 6;
     break;
    case 6:
     oldMode = 4;
     break;
    case 7:
     oldMode = 9;
     break;
    case 9:
     oldMode = 7;
     break;
   }
  }
  if ((newMode & 2) == 2) {
   switch (oldMode) {
    case 1:
     return 7;
    case 2:
     return 8;
    case 3:
     return 9;
    case 7:
     return 1;
    case 8:
     return 2;
    case 9:
     return 3;
   }
  }
  return oldMode;
 }
 /**
  * @param p The point at which the gesture ends.
  */
 public void release(Point p) {
  setStart(p);
 }
 /**
  * @param y The new starting point.
  */
 protected void setStart(Point y) {
  startX = y.getX();
  startY = y.getY();
 }
 protected
 Annotation target;
 /**
  * The cursor's starting x coordinate.
  */
 private
 double startX;
 /**
  * The cursor's starting y coordinate.
  */
 private
 double startY;
 /**
  * The mode of the tool for resizing and translation.
  */
 private
 int mode;
}
