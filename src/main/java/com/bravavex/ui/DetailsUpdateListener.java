/*
 * Keeps a details panel in step with its model: when an event carries the expected property name,
 * it reads the model's current item and copies its name, description and icon into the panel's
 * title, text and icon widgets.
 */
package com.bravavex.ui;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

final class DetailsUpdateListener implements PropertyChangeListener {
	private static final String propertyKey = getPropertyKey();
	private final GradientPanel panel;

	private static String getPropertyKey() {
		// Builds the key by XORing each char with a mask chosen by its index mod 5, so index 0 and
		// index 5 both use 56, then interns the result.
		char[] chars = "['K\u0010;V&".toCharArray(); // "current"
		for (int i = 0, len = chars.length; i < len; i++) {
			char c = chars[i];
			int mask;
			switch (i % 5) {
			case 0:
				mask = 56;
				break;
			case 1:
				mask = 82;
				break;
			case 2:
				mask = 57;
				break;
			case 3:
				mask = 98;
				break;
			default:
				mask = 94;
			}
			chars[i] = (char) (c ^ mask);
		}
		return new String(chars).intern();
	}

	DetailsUpdateListener(GradientPanel panel) {
		this.panel = panel;
	}

	public void propertyChange(final PropertyChangeEvent e) {
		final String name = e.getPropertyName();
		if (!name.equals(propertyKey)) {
			return;
		}
		final Item item = panel.model.getCurrent();
		panel.titleLabel.setText(item.getName());
		panel.textPane.setText(item.getDescription());
		panel.iconLabel.setIcon(item.getIcon());
	}
}
