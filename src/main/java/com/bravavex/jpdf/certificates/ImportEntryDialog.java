package com.bravavex.jpdf.certificates;

import java.awt.Frame;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.util.Collections;

import javax.swing.JComboBox;
import javax.swing.JPasswordField;

/**
 * Chooses the entry of another key store that is imported, and the password of its key.
 * {@link #setKeyStore(KeyStore)} lists the entries and shows the dialog modally; the result is 0 when confirmed.
 */
final class ImportEntryDialog extends FormDialog {
    private final JComboBox aliasBox = new JComboBox();
    private final JPasswordField passwordField = new JPasswordField(20);

    ImportEntryDialog(Frame owner) {
        super(owner, StringDecoder.decode("import.title"));
        addRow("import.alias", aliasBox);
        addRow("import.password", passwordField);
        addButtons(new MainDialogListener(this), new CancelAction(this));
    }

    /** Lists the entries of the key store and shows the dialog until it is closed. */
    void setKeyStore(KeyStore keyStore) throws KeyStoreException {
        aliasBox.removeAllItems();
        for (Object alias : Collections.list(keyStore.aliases())) {
            aliasBox.addItem(alias);
        }
        pack();
        setLocationRelativeTo(getOwner());
        setVisible(true);
    }

    void confirm() {
        if (aliasBox.getSelectedItem() == null) {
            return;
        }
        result = 0;
        setVisible(false);
    }

    String getAlias() {
        return (String) aliasBox.getSelectedItem();
    }

    char[] getPassword() {
        return passwordField.getPassword();
    }
}
