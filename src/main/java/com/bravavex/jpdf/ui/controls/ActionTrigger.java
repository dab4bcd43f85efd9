/*
 * Handles an action event on the view panel by calling commit when the panel's dirty flag is set,
 * and refresh otherwise, never both.
 */
package com.bravavex.jpdf.ui.controls;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ActionTrigger implements ActionListener {

	final ViewPanel viewPanel;

	ActionTrigger(final ViewPanel viewPanel) {
		this.viewPanel = viewPanel;
	}

	@Override
	public void actionPerformed(final ActionEvent actionEvent) {
		if (viewPanel.dirty) {
			viewPanel.commit();
			return;
		}
		viewPanel.refresh();
	}
}
