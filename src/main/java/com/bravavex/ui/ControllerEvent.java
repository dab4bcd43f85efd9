/*
 * Event carrying a Controller as its source; getController casts the source back.
 */
package com.bravavex.ui;

import java.util.EventObject;

public class ControllerEvent extends EventObject {
  public ControllerEvent (Controller controller) {
    super (controller);
  }

  public Controller getController () {
    return (Controller) getSource ();
  }
}
