/*
 * Lays out a label and a component side by side in one grid row.
 */
package com.bravavex.jpdf.ui.controls;

import java.awt.Component;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Puts a label to the left and a component to the right.
 */
public final class LabeledPanel extends JPanel {

	public LabeledPanel(final String label, final Component component) {
		super();

		try {
			populate(label, component);
		} catch (Exception e) {
			// A failure is only printed, leaving the panel with whatever was added before it.
			e.printStackTrace();
		}
	}

	void populate(final String label, final Component component) throws Exception {
		// The default GridLayout has one row, so the two children share it as two equal-width
		// cells.
		final GridLayout layout = new GridLayout();
		layout.setColumns(2);
		setLayout(layout);
		add(new JLabel(label));
		add(component);
	}
}
