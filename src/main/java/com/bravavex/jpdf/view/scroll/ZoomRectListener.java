package com.bravavex.jpdf.view.scroll;

import com.bravavex.jpdf.annotation.PointerTool;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;

/**
 * Zooms the view to the rectangle drawn on a page (the page's "zoomRect" command), then returns to the pointer.
 */
final class ZoomRectListener implements ActionListener {
	final PageView2 view;

	ZoomRectListener(PageView2 view) {
		this.view = view;
	}

	public void actionPerformed(ActionEvent e) {
		if (!"zoomRect".equals(e.getActionCommand()) || !(e.getSource() instanceof Rectangle)) {
			return;
		}
		view.propertyChange(new PropertyChangeEvent(this, "zoomRect", null, e.getSource()));
		view.propertyChange(new PropertyChangeEvent(this, "paintMode", null, PointerTool.class));
	}
}
