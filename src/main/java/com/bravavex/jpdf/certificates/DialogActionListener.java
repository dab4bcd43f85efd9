/*
 * Sends each action event from the change-password dialog's button to its confirm method; the
 * event itself is ignored.
 */
package com.bravavex.jpdf.certificates;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DialogActionListener implements ActionListener {
    final ChangePasswordDialog outer;

    DialogActionListener(ChangePasswordDialog outer) {
        this.outer = outer;
    }

    public void actionPerformed(ActionEvent e) {
        outer.confirm();
    }
}
