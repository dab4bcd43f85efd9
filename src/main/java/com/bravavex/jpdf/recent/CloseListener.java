package com.bravavex.jpdf.recent;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Handles the Close action
 *
 */

final class CloseListener implements ActionListener {
	final ErrorDialog dialog;

	/**
	 * Creates a Close action listener for the given dialog.
	 *
	 * @param d this action will close the specified dialog 
	 */
	CloseListener(ErrorDialog d) {
		dialog = d;
	}

	/**
	 * Invoked when the action occurs
	 *
	 */
	public void actionPerformed(ActionEvent e) {
		dialog.closeDialog(e);
	}

}
