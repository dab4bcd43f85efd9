/*
 * Handles the apply button of OptionsDialog by writing each tab back into the shared
 * FieldDefaults, then marking the dialog accepted, saving that object and disposing the dialog.
 * Any exception is shown through Mnemonics.showError and leaves the dialog open.
 */
package com.bravavex.jpdf.dialog;

import com.bravavex.jpdf.recent.Mnemonics;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ApplyListener implements ActionListener
{
    final OptionsDialog dialog;

    ApplyListener(OptionsDialog dialog)
    {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e)
    {
        int guard = OptionsDialog.guard;
        try
        {
            int i = this.dialog.tabbedPane.getComponentCount();
            boolean flag = (guard == 0);
            while (true)
            {
                Component c;

                if (flag)
                {
                    // Tabs are walked from the last index down to 0: this branch steps i, then the
                    // else branch fetches that tab and saves it, and a tab that throws stops the
                    // walk.
                    if (--i >= 0)
                    {
                        flag = false;
                        continue;
                    }
                    // Reached only after every tab saved; accepted is set before document.save(),
                    // so it is already true if that call throws.
                    this.dialog.accepted = true;
                    this.dialog.document.save();
                    this.dialog.setVisible(false);
                    c = this.dialog;
                    if (guard == 0)
                    {
                        ((Dialog) c).dispose();
                        return;
                    }
                }
                else
                {
                    c = this.dialog.tabbedPane.getComponent(i);
                }
                ((SettingsEditor) c).save(this.dialog.document);
                flag = true;
            }
        }
        catch (Exception exception)
        {
            Mnemonics.showError(exception);
        }
    }
}
