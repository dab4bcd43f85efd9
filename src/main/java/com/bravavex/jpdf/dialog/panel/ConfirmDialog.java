/*
 * Builds a modal dialog that shows a form panel above a right-aligned row holding an OK and a
 * Cancel button. OK is wired to ApplyListener and Cancel to CloseListener, and both listeners
 * receive the dialog itself. The fields form and settings are package-private, so classes in this
 * package can read them.
 */
package com.bravavex.jpdf.dialog.panel;

import com.bravavex.jpdf.recent.Mnemonics;
import com.bravavex.jpdf.ui.controls.LabeledButton;
import com.bravavex.jpdf.ui.controls.MnemonicButton;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * A modal dialog around a form panel: OK commits the form and then the
 * settings it edits, Cancel closes the dialog without a change.
 */
public class ConfirmDialog extends JDialog {

    final Committable form;

    final Committable settings;

    /**
     * The form is kept as a Committable and also added as a component, so FormPanel has to be
     * both.
     */
    public ConfirmDialog(Frame owner, String title, FormPanel form, Committable settings) {
        super(owner, title, true);
        this.form = form;
        this.settings = settings;
        // Closing from the window frame disposes the dialog instead of just hiding it.
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton okButton = new LabeledButton();
        okButton.addActionListener(new ApplyListener(this));
        JButton cancelButton = new MnemonicButton();
        cancelButton.addActionListener(new CloseListener(this));
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(form, BorderLayout.CENTER);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        // Makes Enter trigger OK while the dialog has focus.
        getRootPane().setDefaultButton(okButton);
        // Packing first gives the dialog its final size, so it is centred on the owner correctly.
        pack();
        setLocationRelativeTo(owner);
        // Runs after both buttons are added, so they are present when mnemonics are applied.
        Mnemonics.applyTo(this);
    }
}
