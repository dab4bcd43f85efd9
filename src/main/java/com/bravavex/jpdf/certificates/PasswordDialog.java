/*
 * Asks for one password in a modal dialog shown from the constructor; the caller reads getResult
 * and getPassword afterwards.
 */
package com.bravavex.jpdf.certificates;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.JLabel;
import javax.swing.JPasswordField;

/**
 * Asks for the password of a key entry; shown modally as it is created. The result is 0 when confirmed.
 */
final class PasswordDialog extends FormDialog {
    private final JPasswordField passwordField = new JPasswordField(20);

    PasswordDialog(Frame owner) {
        super(owner, StringDecoder.decode("password.title"));
        form.setLayout(new BorderLayout(4, 4));
        form.add(new JLabel(StringDecoder.decode("password.prompt")), BorderLayout.NORTH);
        form.add(passwordField, BorderLayout.CENTER);
        // Pressing Enter in the field confirms, just as the OK button does.
        passwordField.addActionListener(new PasswordDialogListener(this));
        addButtons(new PasswordDialogListener(this), new CancelDialogListener(this));
        pack();
        setLocationRelativeTo(owner);
        setVisible(true);
    }

    void confirm() {
        // No check is made here, so an empty password is accepted with result 0.
        result = 0;
        dispose();
    }

    char[] getPassword() {
        return passwordField.getPassword();
    }
}
