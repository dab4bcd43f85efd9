package com.bravavex.jpdf.dialog.panel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OkListener implements ActionListener {

    private final PageNumberDialog dialog;

    OkListener(PageNumberDialog dlg) {
        dialog = dlg;
    }

    /**
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent e) {
        dialog.result = (Integer)dialog.rangeEditor.getValue();
        dialog.setVisible(false);
    }
}
