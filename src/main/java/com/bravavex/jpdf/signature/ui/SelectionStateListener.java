/*
 * Recomputes the owner's selected state whenever an observed item changes. The owner counts as
 * selected unless the mode combo box shows the allItem entry and all six check boxes are ticked.
 * allItem is rebuilt when the class loads.
 */
package com.bravavex.jpdf.signature.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class SelectionStateListener implements ItemListener {

	final OptionsPanel owner;
	
	SelectionStateListener(OptionsPanel owner0) {
		owner = owner0;
	}
	
	@Override
	public void itemStateChanged(ItemEvent e) {
		// == compares references, so this matches only when the combo item is the same instance as
		// allItem. The non-short-circuit & queries every box each time.
		boolean isSelected = (owner.modeComboBox.getSelectedItem() == allItem) &
		owner.firstCheckBox.isSelected()
				& owner.secondCheckBox.isSelected() & owner.thirdCheckBox.isSelected()
				& owner.fourthCheckBox.isSelected()
				& owner.fifthCheckBox.isSelected()	
				& owner.sixthCheckBox.isSelected();
		owner.setSelected(!isSelected);
	}
	
	private final static String allItem;
	static {
		// Uses the same position-keyed XOR loop as the other classes, with its own five keys.
		char[] tmpchar = "*(r".toCharArray(); // "All"
		for (int i = 0; i < tmpchar.length; i++) {
			int k = i % 5;
			int c = ((int) (tmpchar[i]));
			switch (k) {
			case 0:
				c = c ^ 107;
				break;
			case 1:
				c = c ^ 68;
				break;
			case 2:
				c = c ^ 30;
				break;
			case 3:
				c = c ^ 80;
				break;
			case 4:
				c = c ^ 47;
			}
			tmpchar[i] = (char) c;
		}
		allItem = (new String(tmpchar)).intern();
	}

}
