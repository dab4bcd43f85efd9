/*
 * Hides the new-entry dialog on action without setting any result field; it is made invisible
 * rather than disposed.
 */
package com.bravavex.jpdf.certificates;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class CloseDialogAction extends AbstractAction {
    final NewEntryDialog outer;

    CloseDialogAction(NewEntryDialog outer) {
        this.outer = outer;
    }

    public void actionPerformed(ActionEvent e) {
        outer.setVisible(false);
    }
}
