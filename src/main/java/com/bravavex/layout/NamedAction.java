package com.bravavex.layout;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * An action bound to a named item of a form panel.
 */

class NamedAction extends AbstractAction {
	String name;
	private FormPanel target;
	final TabToolBar owner;


	/**
	 * Creates an action for the specified item.
	 *
	 * @param name the name of the action
	 */
	public NamedAction(TabToolBar owner, String name, FormPanel target) {
		this.owner = owner;
		this.name = name;
		this.target = target;
	}


	/**
	 * Activates the item if it is absent, otherwise selects it.
	 */
	public void actionPerformed(ActionEvent event) {
		int level = FormPanel.checkLevel;
		FormPanel panel = target;
		String itemName = name;
		if (level == 0) {
			if (panel.isAbsent(itemName)) {
				target.activateItem(name);
				if (level == 0) {
					return;
				}
			}

			panel = target;
			itemName = name;
		}

		panel.toggleItem(itemName);
	}
}
