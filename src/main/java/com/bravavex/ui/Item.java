/*
 * Defines what a catalog item offers: name, description, icon and display component, selected and
 * active flags, an attach, load, refresh and release lifecycle, and bound-property listener
 * registration.
 */
package com.bravavex.ui;

import java.awt.Component;
import java.awt.Dimension;
import java.beans.PropertyChangeListener;

import javax.swing.Icon;

public interface Item {
	static final String PROPERTY_KEY_UNUSED = initPropertyKey();

	/**
	 * Computes the constant at interface initialisation by XORing each char with a mask chosen by
	 * index mod 5 (index 0 uses 113, index 3 uses 33), then interning the string.
	 */
	static String initPropertyKey() {
		char[] chars = "\u0018\u001e8L".toCharArray(); // "item"
		for (int i = 0, len = chars.length; i < len; i++) {
			char c = chars[i];
			int mask;

			switch (i % 5) {
			case 0:
				mask = 113;
				break;
			case 1:
				mask = 106;
				break;
			case 2:
				mask = 93;
				break;
			case 3:
				mask = 33;
				break;
			default:
				mask = 79;
			}
			chars[i] = (char) (c ^ mask);
		}
		return new String(chars).intern();
	}

	String getName();

	String getDescription();

	Icon getIcon();

	Component getComponent();

	boolean isSelected();

	boolean isActive();

	void attach(Catalog catalog);

	void refresh();

	/**
	 * @throws RecoverableException
	 */
	void load() throws RecoverableException;

	void release();

	/** Get the component's preferred size. */
	Dimension getPreferredSize();

	void addPropertyChangeListener(PropertyChangeListener listener);

	void removePropertyChangeListener(PropertyChangeListener listener);

	void addPropertyChangeListener(String propertyName, PropertyChangeListener listener);

	void removePropertyChangeListener(String propertyName, PropertyChangeListener listener);
}
