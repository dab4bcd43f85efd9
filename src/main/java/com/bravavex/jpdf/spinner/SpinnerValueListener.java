package com.bravavex.jpdf.spinner;

import java.util.EventListener;

/** The interface that must be implemented by all classes which wish to be notified of spinner value changes
*/
public interface SpinnerValueListener extends EventListener{
	/** Called when the value of the given spinner changes
	*/
	public void valueChanged(FieldEvent e);
}
