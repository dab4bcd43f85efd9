/*
 * An action listener that passes its Page to the static Page.zoomIn on every event and ignores the
 * event itself.
 */
package com.bravavex.jpdf.annotation;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ZoomInListener implements ActionListener {
  final Page page;
  ZoomInListener(Page page) {
	super();
    this.page = page;
  }
  public void actionPerformed(ActionEvent e) {
    Page.zoomIn(page);
  }
}
