package com.bravavex.jpdf.certificates;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.security.Key;
import java.security.KeyStore;
import java.security.UnrecoverableKeyException;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

import com.bravavex.jpdf.recent.Mnemonics;

/**
 * Changes the password of a key entry; shown modally as it is created. The result is 0 when changed.
 */
final class ChangePasswordDialog extends JDialog {
    int result = 2;
    private final KeyStore keyStore;
    private final String alias;
    private final JPasswordField oldField = new JPasswordField(20);
    private final JPasswordField newField = new JPasswordField(20);
    private final JPasswordField repeatField = new JPasswordField(20);

    ChangePasswordDialog(Frame owner, KeyStore keyStore, String alias) {
        super(owner, StringDecoder.decode("change.title") + alias, true);
        this.keyStore = keyStore;
        this.alias = alias;
        JPanel form = new JPanel(new GridLayout(0, 2, 4, 4));
        form.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        form.add(new JLabel(StringDecoder.decode("change.old")));
        form.add(oldField);
        form.add(new JLabel(StringDecoder.decode("change.new")));
        form.add(newField);
        form.add(new JLabel(StringDecoder.decode("change.repeat")));
        form.add(repeatField);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton ok = new JButton(StringDecoder.decode("button.ok"));
        ok.addActionListener(new DialogActionListener(this));
        JButton cancel = new JButton(StringDecoder.decode("button.cancel"));
        cancel.addActionListener(e -> dispose());
        buttons.add(ok);
        buttons.add(cancel);
        getContentPane().add(form, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        getRootPane().setDefaultButton(ok);
        pack();
        setLocationRelativeTo(owner);
        setVisible(true);
    }

    /** Stores the entry's key again under the new password, once the old one opens it. */
    void confirm() {
        char[] password = newField.getPassword();
        if (password.length == 0) {
            Mnemonics.showError(this, StringDecoder.decode("password.empty"));
            return;
        }
        if (!Arrays.equals(password, repeatField.getPassword())) {
            Mnemonics.showError(this, StringDecoder.decode("password.mismatch"));
            return;
        }
        try {
            Key key = keyStore.getKey(alias, oldField.getPassword());
            keyStore.setKeyEntry(alias, key, password, keyStore.getCertificateChain(alias));
            result = 0;
            dispose();
        } catch (UnrecoverableKeyException e) {
            Mnemonics.showError(this, StringDecoder.decode("keystore.password.wrong"));
        } catch (Exception e) {
            Mnemonics.showError(e);
        }
    }

    int getResult() {
        return result;
    }
}
