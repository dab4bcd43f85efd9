/*
 * Clears the model's selection whenever an event arrives with the expected property name; events
 * for any other property are ignored.
 */
package com.bravavex.ui;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

final class ReloadListener implements PropertyChangeListener {
	private static final String reloadProperty = getPropertyName();
	final ObservableModel model;

	/**
	 * Each char is XORed with a mask chosen by index mod 5, for example 96 at index 0 and 1 at
	 * index 4, then the string is interned.
	 */
	private static String getPropertyName() {
		char[] chars = "\u0013!, b\u0014!$".toCharArray(); // "selected"
		for (int i = 0, len = chars.length; i < len; i++) {
			char c = chars[i];
			int mask;
			switch (i % 5) {
			case 0:
				mask = 96;
				break;
			case 1:
				mask = 68;
				break;
			case 2:
				mask = 64;
				break;
			case 3:
				mask = 69;
				break;
			default:
				mask = 1;
			}
			chars[i] = (char) (c ^ mask);
		}
		return new String(chars).intern();
	}

	ReloadListener(ObservableModel model) {
		this.model = model;
	}

	public void propertyChange(PropertyChangeEvent evt) {
		if (evt.getPropertyName().equals(reloadProperty)) {
			model.clearSelection();
		}
	}
}
