/*
 * An action listener that calls resetView on its Page for every event and ignores the event's
 * contents.
 */
package com.bravavex.jpdf.annotation;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ResetViewListener implements ActionListener {
  final Page page;
  ResetViewListener(Page page) {
	super();
    this.page = page;
  }
  public void actionPerformed(ActionEvent e) {
    page.resetView();
  }
}
