/*
 * Hides the TextDialog it was given and then disposes it, closing the window and releasing its
 * native resources.
 */
package com.bravavex.jpdf.ui.controls;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Closes the text dialog.
 */
final class OkButtonListener implements ActionListener {
	final TextDialog dialog;

	OkButtonListener(final TextDialog dialog) {
		this.dialog = dialog;
	}

	public void actionPerformed(final ActionEvent e) {
		dialog.setVisible(false);
		dialog.dispose();
	}
}
