package com.bravavex.jpdf.certificates;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

/**
 * Asks for the password of a key entry; shown modally as it is created. The result is 0 when confirmed.
 */
final class PasswordDialog extends JDialog {
    int result = 2;
    private final JPasswordField passwordField = new JPasswordField(20);

    PasswordDialog(Frame owner) {
        super(owner, StringDecoder.decode("password.title"), true);
        JPanel form = new JPanel(new BorderLayout(4, 4));
        form.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        form.add(new JLabel(StringDecoder.decode("password.prompt")), BorderLayout.NORTH);
        form.add(passwordField, BorderLayout.CENTER);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton ok = new JButton(StringDecoder.decode("button.ok"));
        ok.addActionListener(new PasswordDialogListener(this));
        passwordField.addActionListener(new PasswordDialogListener(this));
        JButton cancel = new JButton(StringDecoder.decode("button.cancel"));
        cancel.addActionListener(new CancelDialogListener(this));
        buttons.add(ok);
        buttons.add(cancel);
        getContentPane().add(form, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        getRootPane().setDefaultButton(ok);
        pack();
        setLocationRelativeTo(owner);
        setVisible(true);
    }

    void confirm() {
        result = 0;
        dispose();
    }

    int getResult() {
        return result;
    }

    char[] getPassword() {
        return passwordField.getPassword();
    }
}
