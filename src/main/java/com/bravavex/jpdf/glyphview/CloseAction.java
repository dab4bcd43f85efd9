/*
 * Action that hides its DialogWindow when fired; setVisible(false) only hides the window and does
 * not dispose it.
 */
package com.bravavex.jpdf.glyphview;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Hides the owning dialog.
 */
final class CloseAction extends AbstractAction {
    final DialogWindow dialog;

    CloseAction(DialogWindow dialog){
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        dialog.setVisible(false);
    }
}
