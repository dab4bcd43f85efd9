/*
 * Window adapter that closes the controller when the window is closing; every other window event
 * keeps the empty default.
 */
package com.bravavex.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class WindowCloseAdapter extends WindowAdapter {
   private final Controller controller;

   WindowCloseAdapter(Controller controller) {
      this.controller = controller;
   }

   public void windowClosing(final WindowEvent e) {
      controller.close();
   }
}
