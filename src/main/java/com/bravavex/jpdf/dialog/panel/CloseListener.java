/*
 * Action listener that only disposes the given confirm dialog, without committing its form or its
 * settings.
 */
package com.bravavex.jpdf.dialog.panel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CloseListener implements ActionListener{
    
    private final ConfirmDialog dialog;

    CloseListener(ConfirmDialog dlg) {
        dialog = dlg;
    }
    
    /**
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent e) {
        dialog.dispose();        
    }

}
