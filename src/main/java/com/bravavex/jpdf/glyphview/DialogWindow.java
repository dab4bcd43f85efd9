package com.bravavex.jpdf.glyphview;

import java.awt.Frame;

import javax.swing.JDialog;

/**
 * A dialog that a {@link CloseAction} hides.
 */
class DialogWindow extends JDialog {
    DialogWindow(Frame owner, String title) {
        super(owner, title);
    }
}
