/*
 * Contract between a Spinner and its text field. The editor converts between model values and
 * field text, keeps a dirty flag, and as a ChangeListener follows the ValueModel it is given.
 */
package com.bravavex.jpdf.spinner;

import javax.swing.JTextField;
import javax.swing.event.ChangeListener;

public interface Editor extends ChangeListener
{

    public abstract Object getValue();

    public abstract void setValue(Object obj);

    public abstract JTextField getTextField();

    public abstract int getColumns();

    public abstract void setModel(ValueModel valuemodel);

    public abstract void setDirty(boolean flag);

    public abstract boolean isDirty();
}
