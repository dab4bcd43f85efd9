/*
 * Forwards each Expand action event to the ErrorDialog it was built with, by calling its
 * expandDetails method.
 */
package com.bravavex.jpdf.recent;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Handles the Expand action
 *
 */

final class ExpandListener implements ActionListener {
	final ErrorDialog dialog;

	ExpandListener(ErrorDialog d) {
		dialog = d;
	}

	public void actionPerformed(ActionEvent e) {
		dialog.expandDetails(e);
	}

}
