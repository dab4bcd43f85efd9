/*
 * Forwards each click of the button it listens to into showCertificateChain on the KeyStorePanel
 * given at construction.
 */
package com.bravavex.jpdf.certificates;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CertButtonListener implements ActionListener {
    final KeyStorePanel panel;

    CertButtonListener(KeyStorePanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        panel.showCertificateChain();
    }
}
