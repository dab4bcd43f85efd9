package com.bravavex.jpdf.annotation;

import java.awt.Point;

/**
 * A selection tool lets an image box choose its image.
 */
 public
 class SelectionTool extends BaseTool {
 public
 SelectionTool(Annotation annotation) {
  super(annotation);
 }
 /**
  * Unless a second image is already set, asks the box to choose an
  * image and removes the box from its layer when none is chosen.
  * @param p A <CODE>Point</CODE>  value for location change tracking.
  * @param id A AWTEvent ID value to characterise the event.
  * @param modifiers Modifiers for shift, control, alt, etc.
  * @return always true.
  */
 public boolean accept(Point p, int id, int modifiers) {
  ImageBox box = (ImageBox) target;
  if (box.getImage2() != null)
   return true;
  if (!box.chooseImage())
   target.getContainer().removeElement(target);
  return true;
 }
}
