/*
 * Forwards each Collapse action event, unchanged, to collapseDetails of the ErrorDialog given at
 * construction; it keeps no other state.
 */
package com.bravavex.jpdf.recent;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Handles the Collapse action
 *
 */

final class CollapseListener implements ActionListener {
	final ErrorDialog dialog;

	CollapseListener(ErrorDialog d) {
		dialog = d;
	}

	public void actionPerformed(ActionEvent e) {
		dialog.collapseDetails(e);
	}

}
