/*
 * Action listener for a confirm dialog that commits its form and then its settings, then always
 * disposes the dialog.
 */
package com.bravavex.jpdf.dialog.panel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ApplyListener implements ActionListener {
    
    private final ConfirmDialog dialog;
    
    ApplyListener(ConfirmDialog dlg) {
        dialog = dlg;
    }
    
    /**
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent e) {
        try {
            // If this commit throws, the settings commit below is skipped, the trace is printed,
            // and finally still disposes the dialog.
            dialog.form.commit();
            dialog.settings.commit();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        finally {
            dialog.dispose();
        }
    }

}
