/*
 * Sets the password dialog's result to 2 and then disposes it, so callers checking for result 0
 * see a cancel.
 */
package com.bravavex.jpdf.certificates;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelDialogListener implements ActionListener {
    final PasswordDialog outer;

    CancelDialogListener(PasswordDialog outer) {
        this.outer = outer;
    }

    public void actionPerformed(ActionEvent e) {
        outer.result = 2;
        outer.dispose();
    }
}
