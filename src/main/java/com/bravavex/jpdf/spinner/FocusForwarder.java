/*
 * Focus listener that hands every gained or lost event from the text field to the target spinner's
 * dispatchFocus. That method fires a fresh event to the spinner's FieldFocusListeners.
 */
package com.bravavex.jpdf.spinner;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

class FocusForwarder
    implements FocusListener
{

    public FocusForwarder(Spinner spinner1, Spinner spinner2)
    {
		spinner = spinner1;
        target = spinner2;
    }

    public void focusLost(FocusEvent focusevent)
    {
        target.dispatchFocus(focusevent);
    }

    public void focusGained(FocusEvent focusevent)
    {
        target.dispatchFocus(focusevent);
    }

    Spinner target;
    final Spinner spinner;
}
