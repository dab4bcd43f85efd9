/*
 * Swing action that hides the page number dialog; unlike the cancel listener it leaves the
 * dialog's result field as it was.
 */
package com.bravavex.jpdf.dialog.panel;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class HideAction extends AbstractAction {
    
    private final PageNumberDialog dialog;

    HideAction(PageNumberDialog dlg) {        
        dialog = dlg;
    }
    
    /**
     * @see javax.swing.Action#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent e) {
        dialog.setVisible(false);
    }

}
