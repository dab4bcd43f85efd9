/*
 * Turns every action event into a request for the given toolbar panel to show its dialog.
 */
package com.bravavex.jpdf;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionForwarder implements ActionListener
{
  private final ToolbarButtonPanel panel;

  ActionForwarder(ToolbarButtonPanel panel)
  {
    this.panel = panel;
  }

  public void actionPerformed(ActionEvent e)
  {
    // The event's contents are ignored.
    panel.showDialog();
  }
}
