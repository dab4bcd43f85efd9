/*
 * Reads the format currently chosen in the owner's combo box and hands it to the owner's
 * selectFormat.
 */
package com.bravavex.jpdf.signature.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class FormatChangeListener implements ActionListener {
	
	final OptionsPanel owner;
	
	FormatChangeListener(OptionsPanel owner0) {
		owner = owner0;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		// The cast assumes the combo box holds strings.
		String ext = (String) owner.formatComboBox.getSelectedItem();
		owner.selectFormat(ext);
	}

}
