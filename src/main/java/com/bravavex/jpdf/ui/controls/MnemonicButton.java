/*
 * Builds a button whose text, keyboard mnemonic and icon come from fixed cancel-related keys.
 */
package com.bravavex.jpdf.ui.controls;

import com.bravavex.jpdf.ui.Localizer;
import javax.swing.JButton;

import com.bravavex.jpdf.recent.IconRegistry;
import com.bravavex.jpdf.recent.Mnemonics;

public final class MnemonicButton extends JButton {

	private static final String[] labels = {
		 "button.cancel.mnemonic",
		 "button.cancel",
		 "cancel"
	};

	public MnemonicButton() {
		super();
		// Entry 1 gives the text, entry 0 is localized and turned into the mnemonic key, and entry
		// 2 names the icon.
		setText(Localizer.localize(labels[1]));
		setMnemonic(Mnemonics.getMnemonic(Localizer.localize(labels[0])));
		setIcon(IconRegistry.getInstance().getIcon(labels[2]));
	}
}
