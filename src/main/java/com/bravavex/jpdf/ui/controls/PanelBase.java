package com.bravavex.jpdf.ui.controls;

import java.awt.FlowLayout;

import javax.swing.JPanel;

/**
 * A panel that lines up its components from the left with the given spacing.
 */
public class PanelBase extends JPanel {

	public PanelBase() {
		this(2);
	}

	public PanelBase(final int spacing) {
		super(new FlowLayout(FlowLayout.LEFT, spacing, spacing));
	}
}
