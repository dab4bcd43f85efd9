/*
 * Cancel listener for the page number dialog: it clears the result to null before hiding, so
 * getResult reports no chosen page once the modal dialog returns.
 */
package com.bravavex.jpdf.dialog.panel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class HideDialogListener implements ActionListener {

    private final PageNumberDialog dialog;

    HideDialogListener(PageNumberDialog dlg) {
        dialog = dlg;
    }

    /**
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent e) {
        dialog.result = null;
        dialog.setVisible(false);
    }

}
