package com.bravavex.jpdf.certificates;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionListener;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

import com.bravavex.jpdf.recent.Mnemonics;

/**
 * A modal dialog of the key store panel: a form of labelled fields above an OK and a Cancel button.
 * The result is 0 when confirmed, 2 when not.
 */
abstract class FormDialog extends JDialog {
    int result = 2;
    final JPanel form = new JPanel(new GridLayout(0, 2, 4, 4));

    FormDialog(Frame owner, String title) {
        super(owner, title, true);
        form.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
    }

    /** Adds a row to the form: the label of the key and the field. */
    void addRow(String key, Component field) {
        form.add(new JLabel(StringDecoder.decode(key)));
        form.add(field);
    }

    /** Puts the form above an OK and a Cancel button with their listeners; OK is the default button. */
    void addButtons(ActionListener ok, ActionListener cancel) {
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton okButton = new JButton(StringDecoder.decode("button.ok"));
        okButton.addActionListener(ok);
        JButton cancelButton = new JButton(StringDecoder.decode("button.cancel"));
        cancelButton.addActionListener(cancel);
        buttons.add(okButton);
        buttons.add(cancelButton);
        getContentPane().add(form, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        getRootPane().setDefaultButton(okButton);
    }

    /** Whether the new password is not empty and the repeat field holds the same; tells the user when not. */
    boolean checkNewPassword(char[] password, JPasswordField repeatField) {
        if (password.length == 0) {
            Mnemonics.showError(this, StringDecoder.decode("password.empty"));
            return false;
        }
        if (!Arrays.equals(password, repeatField.getPassword())) {
            Mnemonics.showError(this, StringDecoder.decode("password.mismatch"));
            return false;
        }
        return true;
    }

    int getResult() {
        return result;
    }
}
