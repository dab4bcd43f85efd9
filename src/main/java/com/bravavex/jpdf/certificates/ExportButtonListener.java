/*
 * Forwards each click of the button it listens to into exportEntry on the KeyStorePanel given at
 * construction.
 */
package com.bravavex.jpdf.certificates;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ExportButtonListener implements ActionListener {
    final KeyStorePanel panel;

    ExportButtonListener(KeyStorePanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        panel.exportEntry();
    }
}
