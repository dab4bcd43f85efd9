package com.bravavex.jpdf.ui;

import javax.swing.JPanel;

/**
 * A panel of the viewer that takes part in the property change traffic of the viewer: others may fire its
 * events through it.
 */
public class Settings extends JPanel {

  public void firePropertyChange(String name, Object oldValue, Object newValue) {
    super.firePropertyChange(name, oldValue, newValue);
  }
}
