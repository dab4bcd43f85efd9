/*
 * Passes each tree selection event unchanged to its OutlineView's onSelectionChanged, which does
 * the actual handling.
 */
package com.bravavex.jpdf.outline;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

final class OutlineSelectionListener
    implements TreeSelectionListener
{
    final OutlineView owner;

    OutlineSelectionListener(OutlineView owner)
    {
        this.owner = owner;
    }

    public void valueChanged(TreeSelectionEvent event)
    {
        owner.onSelectionChanged(event);
    }
}
