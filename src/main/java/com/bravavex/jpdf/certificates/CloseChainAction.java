/*
 * Hides the certificate chain dialog when triggered; the dialog is made invisible rather than
 * disposed, and no result is set.
 */
package com.bravavex.jpdf.certificates;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class CloseChainAction extends AbstractAction {
    final CertificateChainDialog outer;

    CloseChainAction(CertificateChainDialog outer) {
        this.outer = outer;
    }

    public void actionPerformed(ActionEvent e) {
        outer.setVisible(false);
    }
}
