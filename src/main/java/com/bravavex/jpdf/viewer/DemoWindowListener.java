/*
 * Ties the demo panel's timer to the window's state: the timer stops on minimize or close and
 * restarts on restore.
 */
package com.bravavex.jpdf.viewer;

import com.bravavex.demo.DemoPanel;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class DemoWindowListener extends WindowAdapter {
  final DemoViewer viewer;
  private final DemoPanel demo;

  DemoWindowListener(DemoViewer viewer, DemoPanel demo) {
    this.viewer = viewer;
    this.demo = demo;
  }

  public void windowClosing(WindowEvent event) {
    demo.timer.stop();
    viewer.demoWindow.setVisible(false);
    // Nulling the field after hiding means the viewer no longer holds the closed window.
    viewer.demoWindow = null;
  }

  public void windowDeiconified(WindowEvent event) {
    demo.timer.start();
  }

  public void windowIconified(WindowEvent event) {
    demo.timer.stop();
  }
}
