/*
 * Source of spinner values: it holds the current value, gives the next and previous values for the
 * arrows, and notifies ChangeListeners such as TextEditor. setMode takes an int whose meaning each
 * implementation defines.
 */
package com.bravavex.jpdf.spinner;

import javax.swing.event.ChangeListener;

public interface ValueModel
{

    public abstract Object getValue();

    public abstract void setValue(Object obj);

    public abstract void setMode(int i);

    public abstract Object getNextValue();

    public abstract Object getPreviousValue();

    public abstract void addValueListener(ChangeListener changelistener);

    public abstract void removeValueListener(ChangeListener changelistener);
}
