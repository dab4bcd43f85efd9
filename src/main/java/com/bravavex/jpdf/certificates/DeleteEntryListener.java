/*
 * Passes a button click to KeyStorePanel.deleteEntry, which asks for confirmation, removes the
 * selected alias, then refreshes the list.
 */
package com.bravavex.jpdf.certificates;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DeleteEntryListener implements ActionListener {
    final KeyStorePanel panel;

    DeleteEntryListener(KeyStorePanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        panel.deleteEntry();
    }
}
