/*
 * Turns a button press into leaving full-screen mode by calling setFullScreen(false) on the frame
 * it holds.
 */
package com.bravavex.jpdf.ui.controls;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ExitListener implements ActionListener
{
  final FullScreenFrame frame;

  ExitListener(FullScreenFrame frame)
  {
    this.frame = frame;
  }

  public void actionPerformed(ActionEvent ae)
  {
    frame.setFullScreen(false);
  }
}
