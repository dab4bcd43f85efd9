/*
 * Calls confirm on the password dialog when its action fires; CancelDialogListener covers
 * cancelling, which sets result 2.
 */
package com.bravavex.jpdf.certificates;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PasswordDialogListener implements ActionListener {
    final PasswordDialog outer;

    PasswordDialogListener(PasswordDialog outer) {
        this.outer = outer;
    }

    public void actionPerformed(ActionEvent e) {
        outer.confirm();
    }
}
