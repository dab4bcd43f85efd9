/*
 * Takes the given frame out of full-screen mode when the Escape key is released.
 */
package com.bravavex.jpdf.viewer;

import com.bravavex.jpdf.ui.controls.FullScreenFrame;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class EscapeKeyListener extends KeyAdapter {
  final DemoViewer viewer;
  private final FullScreenFrame window;

  EscapeKeyListener(DemoViewer viewer, FullScreenFrame window) {
    this.viewer = viewer;
    this.window = window;
  }

  public void keyReleased(KeyEvent event) {
    // 27 is the Escape key code (KeyEvent.VK_ESCAPE); releasing any other key is ignored.
    if (event.getKeyCode() == 27) {
      window.setFullScreen(false);
    }
  }
}
