package com.bravavex.ui.swing.widgets.plaf.basic;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.plaf.basic.BasicButtonUI;

/**
 * A button without border and background until the mouse is over it.
 */
public class BasicFlatButtonUI extends BasicButtonUI {

	protected void installDefaults(AbstractButton b) {
		super.installDefaults(b);
		b.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
		b.setContentAreaFilled(false);
		b.setRolloverEnabled(true);
		b.setFocusPainted(false);
	}
}
