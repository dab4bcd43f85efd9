/*
 * Calls confirm on the import-entry dialog for every action event; CancelAction covers the other
 * path, setting result 2.
 */
package com.bravavex.jpdf.certificates;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class MainDialogListener implements ActionListener {
    final ImportEntryDialog outer;

    MainDialogListener(ImportEntryDialog outer) {
        this.outer = outer;
    }

    public void actionPerformed(ActionEvent e) {
        outer.confirm();
    }
}
