package com.bravavex.ui.plaf;

import java.awt.Graphics;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

import com.bravavex.ui.swing.widgets.plaf.basic.BasicFlatButtonUI;

public class PressedButtonUI extends BasicFlatButtonUI {

	private static PressedButtonUI instance = new PressedButtonUI();

	/**
	 * Create the UI delegate for the specified component.
	 * 
	 * @param c
	 *            The component to create the UI for.
	 * @return The new UI instance.
	 */
	public static ComponentUI createUI(final JComponent c) {
		return instance;
	}

	/**
	 * Called by the delegate to paint the button in the pressed state.
	 * 
	 * @param g
	 *            The graphics device.
	 * @param button
	 *            The button to paint.
	 */
	@Override
	protected void paintButtonPressed(final Graphics g, final AbstractButton button) {
		setTextShiftOffset();
	}

}
