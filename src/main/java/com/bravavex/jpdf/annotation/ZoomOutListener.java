/*
 * An action listener that passes its Page to the static Page.zoomOut on every event and ignores
 * the event itself.
 */
package com.bravavex.jpdf.annotation;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ZoomOutListener implements ActionListener {
  final Page page;
  ZoomOutListener(Page page) {
	super();
    this.page = page;
  }
  public void actionPerformed(ActionEvent e) {
    Page.zoomOut(page);
  }
}
