package com.bravavex.jpdf.certificates;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.util.Collections;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

/**
 * Chooses the entry of another key store that is imported, and the password of its key.
 * {@link #setKeyStore(KeyStore)} lists the entries and shows the dialog modally; the result is 0 when confirmed.
 */
final class ImportEntryDialog extends JDialog {
    int result = 2;
    private final JComboBox aliasBox = new JComboBox();
    private final JPasswordField passwordField = new JPasswordField(20);

    ImportEntryDialog(Frame owner) {
        super(owner, StringDecoder.decode("import.title"), true);
        JPanel form = new JPanel(new GridLayout(0, 2, 4, 4));
        form.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        form.add(new JLabel(StringDecoder.decode("import.alias")));
        form.add(aliasBox);
        form.add(new JLabel(StringDecoder.decode("import.password")));
        form.add(passwordField);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton ok = new JButton(StringDecoder.decode("button.ok"));
        ok.addActionListener(new MainDialogListener(this));
        JButton cancel = new JButton(new CancelAction(this));
        cancel.setText(StringDecoder.decode("button.cancel"));
        buttons.add(ok);
        buttons.add(cancel);
        getContentPane().add(form, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        getRootPane().setDefaultButton(ok);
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

    int getResult() {
        return result;
    }

    String getAlias() {
        return (String) aliasBox.getSelectedItem();
    }

    char[] getPassword() {
        return passwordField.getPassword();
    }
}
