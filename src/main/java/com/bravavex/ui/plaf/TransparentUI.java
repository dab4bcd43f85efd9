package com.bravavex.ui.plaf;

import javax.swing.JComponent;
import javax.swing.border.Border;
import javax.swing.plaf.ComponentUI;

import com.bravavex.ui.swing.widgets.plaf.basic.BasicPanelUI;

/**
 * A UI delegate that leaves its component non-opaque.
 * 
 */
public class TransparentUI extends BasicPanelUI {

	/**
	 * Create the UI delegate for the specified component.
	 * 
	 * @param c
	 *            The component to create the UI for.
	 * @return The new UI instance.
	 */
	public static ComponentUI createUI(final JComponent c) {
		return new TransparentUI();
	}

	/**
	 * Default control painter constructor.
	 */
	public TransparentUI() {
	}

	@Override
	protected void installDefaults() {
		super.installDefaults();
		component.setOpaque(false);
	}

	/**
	 * Creates the border for the control.
	 * 
	 * @return The border.
	 */
	@Override
	protected Border createBorder() {
		return new TransparentBorder(this);
	}

}
