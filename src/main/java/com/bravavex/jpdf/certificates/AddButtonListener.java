/*
 * Forwards each click of the button it is attached to into refreshKeyStore on the KeyStorePanel
 * given at construction.
 */
package com.bravavex.jpdf.certificates;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AddButtonListener implements ActionListener {
    final KeyStorePanel panel;

    AddButtonListener(KeyStorePanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        panel.refreshKeyStore();
    }
}
