/*
 * Help dialog listing the viewer's keys and mouse gestures, with its title, text and OK button
 * taken from the localized resources. The modal flag chooses between application-modal and
 * modeless. OK is the default button, so Enter closes the dialog as well. Closing only hides it,
 * so the same instance can be shown again.
 */
package com.bravavex.jpdf.ui.dialog;

import com.bravavex.jpdf.recent.Mnemonics;
import com.bravavex.jpdf.ui.Localizer;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The help dialog of the viewer: the keys and mouse gestures that drive the pages.
 */
public final class ModalDialog extends JDialog implements ActionListener {

    public ModalDialog(Window owner, boolean modal) {
        super(owner, Localizer.localize("help.keys"), modal ? ModalityType.APPLICATION_MODAL : ModalityType.MODELESS);
        JLabel text = new JLabel(Localizer.localize("help.keysText"));
        text.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
        getContentPane().add(text, BorderLayout.CENTER);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton ok = new JButton(Localizer.localize("button.ok"));
        ok.addActionListener(this);
        buttons.add(ok);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        getRootPane().setDefaultButton(ok);
        // Sizes the window to the text and button panel.
        pack();
        Mnemonics.install(this);
    }

    public void actionPerformed(ActionEvent e) {
        setVisible(false);
    }
}
