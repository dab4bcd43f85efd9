/*
 * Cancels the owning dialog: clears its accepted flag first, then hides and disposes it, so code
 * reading accepted after the dialog closes sees false.
 */
package com.bravavex.jpdf.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DialogCloseListener
    implements ActionListener
{
    final OptionsDialog owner;

    DialogCloseListener(OptionsDialog owner)
    {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        this.owner.accepted = false;
        this.owner.setVisible(false);
        this.owner.dispose();
    }
}
