/*
 * Swing action behind one spinner arrow button: when fired it steps the UI's spinner by its
 * direction and then gives keyboard focus back to the UI's text field.
 */
package com.bravavex.jpdf.spinner;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class ArrowAction extends AbstractAction
{

    public ArrowAction(ArrowSpinnerUI arrowspinnerui, int i, String s)
    {
        super(s);
        ui = arrowspinnerui;
        direction = i;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        if(!TextEditor.DISABLED)
        {
            // Only direction 1 steps up; any other value, such as the -1 given to the down button,
            // steps down.
            if(direction == 1)
            {
                ui.spinner.increment();
                if(TextEditor.DISABLED)
                    ui.spinner.decrement();
            } else
            {
                ui.spinner.decrement();
            }
        }
        ui.textField.requestFocus();
    }

    int direction;
    final ArrowSpinnerUI ui;
}
