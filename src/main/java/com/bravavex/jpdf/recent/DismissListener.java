/*
 * Forwards each Dismiss action event to the ErrorDialog it was built with, by calling its
 * onDismiss method.
 */
package com.bravavex.jpdf.recent;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Handles the Dismiss action
 *
 */

final class DismissListener implements ActionListener {
	final ErrorDialog dialog;

	DismissListener(ErrorDialog d) {
		dialog = d;
	}

	public void actionPerformed(ActionEvent e) {
		dialog.onDismiss(e);
	}

}
