/*
 * Reacts to selections in a color combo box by clearing the color, or by opening a color chooser
 * and storing the picked color.
 */
package com.bravavex.jpdf.ui.controls;

import com.bravavex.jpdf.ui.Localizer;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JColorChooser;
import javax.swing.JComboBox;

final class ColorComboListener implements ActionListener {

	final ColorComboBox comboBox;

	private static final String chooserTitle = "color.title";

	ColorComboListener(final ColorComboBox comboBox) {
		this.comboBox = comboBox;
	}

	@Override
	public void actionPerformed(final ActionEvent actionEvent) {
		final JComboBox combo = (JComboBox) actionEvent.getSource();
		final Object item = combo.getSelectedItem();
		// Only string entries act as commands; any other selected item is ignored.
		if (!(item instanceof String)) {
			return;
		}
		// Picking the second label clears the color to null.
		if ((String) item == ColorComboBox.secondItemLabel) {
			comboBox.color = null;
			comboBox.setColor(comboBox.color);
			return;
		}
		// showDialog returns null on cancel, so the previous color is kept and passed to setColor
		// again.
		final Color color = JColorChooser.showDialog(combo, Localizer.localize(chooserTitle), comboBox.color);
		if (color != null) {
			comboBox.color = color;
		}
		comboBox.setColor(comboBox.color);
	}
}
