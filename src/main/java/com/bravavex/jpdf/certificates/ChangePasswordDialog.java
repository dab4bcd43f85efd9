/*
 * Changes the password protecting one key entry. The constructor lays out the old, new and repeat
 * fields and shows the dialog modally, so it returns only once the dialog is closed. confirm
 * checks the new password, reads the key with the old one and stores it back under the new one.
 */
package com.bravavex.jpdf.certificates;

import java.awt.Frame;
import java.security.Key;
import java.security.KeyStore;
import java.security.UnrecoverableKeyException;
import javax.swing.JPasswordField;

import com.bravavex.jpdf.recent.Mnemonics;

/**
 * Changes the password of a key entry; shown modally as it is created. The result is 0 when changed.
 */
final class ChangePasswordDialog extends FormDialog {
    private final KeyStore keyStore;
    private final String alias;
    private final JPasswordField oldField = new JPasswordField(20);
    private final JPasswordField newField = new JPasswordField(20);
    private final JPasswordField repeatField = new JPasswordField(20);

    ChangePasswordDialog(Frame owner, KeyStore keyStore, String alias) {
        super(owner, StringDecoder.decode("change.title") + alias);
        this.keyStore = keyStore;
        this.alias = alias;
        addRow("change.old", oldField);
        addRow("change.new", newField);
        addRow("change.repeat", repeatField);
        addButtons(new DialogActionListener(this), e -> dispose());
        pack();
        setLocationRelativeTo(owner);
        setVisible(true);
    }

    /** Stores the entry's key again under the new password, once the old one opens it. */
    void confirm() {
        char[] password = newField.getPassword();
        if (!checkNewPassword(password, repeatField)) {
            return;
        }
        try {
            // A wrong old password raises UnrecoverableKeyException, which is reported while the
            // dialog stays open for another try.
            Key key = keyStore.getKey(alias, oldField.getPassword());
            // The entry's existing certificate chain is stored again unchanged.
            keyStore.setKeyEntry(alias, key, password, keyStore.getCertificateChain(alias));
            result = 0;
            dispose();
        } catch (UnrecoverableKeyException e) {
            Mnemonics.showError(this, StringDecoder.decode("keystore.password.wrong"));
        } catch (Exception e) {
            Mnemonics.showError(e);
        }
    }
}
