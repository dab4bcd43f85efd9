package com.bravavex.layout;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/**
 * Makes the owner's form panel resizable when the focus is gained.
 */

class FocusHandler implements FocusListener {
	final EditorItem owner;


	FocusHandler(EditorItem owner) {
		this.owner = owner;
	}


	public void focusLost(FocusEvent event) {
	}


	public void focusGained(FocusEvent event) {
		owner.formPanel.setResizable(true);
	}
}
