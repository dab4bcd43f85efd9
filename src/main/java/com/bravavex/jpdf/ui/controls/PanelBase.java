package com.bravavex.jpdf.ui.controls;

import java.awt.GridLayout;

import javax.swing.JPanel;

/**
 * A panel that lines up its components in one row of equal cells with the given spacing.
 */
public class PanelBase extends JPanel {

	public PanelBase() {
		this(2);
	}

	public PanelBase(final int spacing) {
		super(new GridLayout(1, 0, spacing, spacing));
	}
}
