/*
 * Property change listener that asks the button bar to refresh its navigation on every event,
 * whatever property changed.
 */
package com.bravavex.ui;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

final class RefreshListener implements PropertyChangeListener {
   private final ButtonBar buttonBar;

   RefreshListener(ButtonBar buttonBar) {
      this.buttonBar = buttonBar;
   }

   public void propertyChange(final PropertyChangeEvent e) {
      buttonBar.refreshNavigation();
   }
}
