/*
 * Forwards every item-state change of the combo it is attached to into its owning panel's
 * updateEnabledState.
 */
package com.bravavex.jpdf.dialog;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class ComboChangeListener implements ItemListener
{
    final SettingsPanel owner;

    ComboChangeListener(SettingsPanel owner)
    {
        this.owner = owner;
    }

    public void itemStateChanged(ItemEvent e) {
        this.owner.updateEnabledState();
    }
}
