/*
 * Forwards each click of the button it listens to into importKeyEntry on the KeyStorePanel given
 * at construction.
 */
package com.bravavex.jpdf.certificates;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ImportButtonListener implements ActionListener {
    final KeyStorePanel panel;

    ImportButtonListener(KeyStorePanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        panel.importKeyEntry();
    }
}
