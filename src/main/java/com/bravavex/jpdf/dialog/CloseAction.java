/*
 * Hides the options dialog on Escape without saving or disposing it, leaving accepted unchanged.
 */
package com.bravavex.jpdf.dialog;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class CloseAction extends AbstractAction
{
    final OptionsDialog dialog;

    CloseAction(OptionsDialog dialog)
    {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e)
    {
        this.dialog.setVisible(false);
    }
}
