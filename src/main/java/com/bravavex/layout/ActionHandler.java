/*
 * A Swing action bound to one FormPanel item: the constructor stores the menu text under a key set
 * up at class load and remembers the item name. Performing the action either unhides the item or
 * activates it.
 */
package com.bravavex.layout;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ActionHandler extends AbstractAction {
	private String commandName;
	final FormPanel formPanel;
	/**
	 * Set up once in the static block, where each char is XORed with a key chosen by its index
	 * modulo 5, and the result is interned.
	 */
	private static final String valueKey;
	
	//Creates an action for this formPanel
	public ActionHandler(FormPanel formPanel, 
		String menuItemName,  String commandName)
	{
		this.formPanel = formPanel;
		putValue (valueKey, menuItemName);
		this.commandName = commandName;
	}
		
	String getLayoutName() {
		return commandName;
	}

	// Adds the command's item when it is absent, otherwise activates it
	public void actionPerformed(ActionEvent event) {
		// When checkLevel is nonzero, the absence check is skipped and the item is always
		// activated; when it is zero, an absent item is unhidden and not activated.
		int inc = FormPanel.checkLevel;
		
		FormPanel f = formPanel;
		String t = commandName;
		
		if (inc == 0) {
			if (f.isAbsent(t)) {
				formPanel.unhideItem(commandName);
				if (inc == 0)
					return;
			}
			f = formPanel;
			t = commandName;
		}
		f.activateItem(t);
	}
	static {
		char[] chars = "L\u00123N".toCharArray(); // "Name"
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 2;
				break;
			case 1:
				key = 115;
				break;
			case 2:
				key = 94;
				break;
			case 3:
				key = 43;
				break;
			default:
				key = 127;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		valueKey = new String(chars).intern();
	}
}
