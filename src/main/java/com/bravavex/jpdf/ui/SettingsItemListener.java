/*
 * Hands each item event it receives straight to ViewPanel.onItemStateChanged, so the handling
 * logic stays in the panel.
 */
package com.bravavex.jpdf.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class SettingsItemListener implements ItemListener {
	final ViewPanel settingsPanel;

	SettingsItemListener(ViewPanel settingsPanel) {
		this.settingsPanel = settingsPanel;
	}

	public void itemStateChanged(ItemEvent e) {
		settingsPanel.onItemStateChanged(e);
	}
}
