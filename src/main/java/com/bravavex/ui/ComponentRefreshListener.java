/*
 * Forwards any property change it receives to the button bar's status refresh, ignoring the
 * event's name and values.
 */
package com.bravavex.ui;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

final class ComponentRefreshListener implements PropertyChangeListener {
  final ButtonBar buttonBar;

  ComponentRefreshListener (ButtonBar buttonBar) {
    this.buttonBar = buttonBar;
  }

  public void propertyChange (PropertyChangeEvent event) {
    buttonBar.refreshStatus ();
  }
}
