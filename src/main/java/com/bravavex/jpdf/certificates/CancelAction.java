/*
 * Hides the import dialog and sets its result to 2, a non-zero value, so KeyStorePanel imports
 * nothing.
 */
package com.bravavex.jpdf.certificates;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class CancelAction extends AbstractAction {
    final ImportEntryDialog outer;

    CancelAction(ImportEntryDialog outer) {
        this.outer = outer;
    }

    public void actionPerformed(ActionEvent e) {
        outer.setVisible(false);
        outer.result = 2;
    }
}
