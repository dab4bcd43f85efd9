/*
 * A Localizer subclass that outside code cannot instantiate, because its only constructor is
 * private.
 */
package com.bravavex.jpdf.viewer;

import com.bravavex.jpdf.ui.Localizer;

final class ViewerHelper extends Localizer {

  private ViewerHelper() {
  }
}
