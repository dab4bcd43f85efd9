/*
 * Hides the window that Mnemonics.getWindow finds around the KeyStorePanel when clicked; it hides
 * rather than disposes it, and does nothing when no window is found.
 */
package com.bravavex.jpdf.certificates;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.bravavex.jpdf.recent.Mnemonics;

/** Closes the window that holds the keystore manager. */
final class CloseButtonListener implements ActionListener {
    final KeyStorePanel panel;

    CloseButtonListener(KeyStorePanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        Window window = Mnemonics.getWindow(panel);
        if (window != null) {
            window.setVisible(false);
        }
    }
}
