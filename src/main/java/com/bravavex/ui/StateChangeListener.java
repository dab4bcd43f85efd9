/*
 * Property change listener that calls the controller's updateState on every event it receives,
 * regardless of which property changed.
 */
package com.bravavex.ui;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

final class StateChangeListener implements PropertyChangeListener {
   private final Controller controller;

   StateChangeListener(Controller controller) {
      this.controller = controller;
   }

   public void propertyChange(final PropertyChangeEvent e) {
      controller.updateState();
   }
}
