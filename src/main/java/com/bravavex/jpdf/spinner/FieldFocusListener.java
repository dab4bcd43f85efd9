package com.bravavex.jpdf.spinner;

import java.awt.event.FocusEvent;
import java.util.EventListener;

/** The interface that should be implemented by all classes wishing to receive
FieldFocusEvents
*/
public interface FieldFocusListener extends EventListener{
	/** Invoked when a SpinnerField gains focus
	*/
	public void focusGained(FocusEvent e);
	/** Invoked when a SpinnerField loses focus
	*/
	public void focusLost(FocusEvent e);
}
