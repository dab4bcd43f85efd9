/*
 * OK button listener for the page number dialog that stores the spinner value as the result and
 * hides the dialog only when that value is accepted.
 */
package com.bravavex.jpdf.dialog.panel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OkListener implements ActionListener {

    private final PageNumberDialog dialog;

    OkListener(PageNumberDialog dlg) {
        dialog = dlg;
    }

    /**
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent e) {
        Integer value = (Integer)dialog.rangeEditor.getValue();
        // the model keeps its value when the page is out of range
        dialog.rangeEditor.getModel().setValue(value);
        // A null or rejected value beeps and resets the editor to the model's value, leaving the
        // dialog open and the result untouched.
        if (value == null || !value.equals(dialog.rangeEditor.getModel().getValue())) {
            java.awt.Toolkit.getDefaultToolkit().beep();
            dialog.rangeEditor.setValue(dialog.rangeEditor.getModel().getValue());
            return;
        }
        dialog.result = value;
        dialog.setVisible(false);
    }
}
