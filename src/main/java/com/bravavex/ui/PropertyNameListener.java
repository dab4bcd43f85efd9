/*
 * Asks the controller to refresh everything whenever a property change event names one particular
 * property; that name is stored XOR-encoded and decoded once when the class loads.
 */
package com.bravavex.ui;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

final class PropertyNameListener implements PropertyChangeListener {
  private static final String propertyName = decode ("beA]Uod"); // "current"
  final Controller controller;

  // The property name is kept XOR-encoded.
  private static String decode (String encoded) {
    char[] chars = encoded.toCharArray ();
    for (int i = 0; i < chars.length; i++) {
      int key;
      // The key cycles through five values by position, so index 7 uses the key for index 2.
      switch (i % 5) {
        case 0: key = 1; break;
        case 1: key = 16; break;
        case 2: key = 51; break;
        case 3: key = 47; break;
        default: key = 48; break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String (chars).intern ();
  }

  PropertyNameListener (Controller controller) {
    this.controller = controller;
  }

  public void propertyChange (PropertyChangeEvent event) {
    if (event.getPropertyName ().equals (propertyName))
      controller.refreshAll ();
  }

}
