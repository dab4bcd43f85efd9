package com.bravavex.jpdf.ui.controls;

import java.awt.Component;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JList;

/**
 * Renders the entries of a ColorComboBox: the swatch of the current color as an icon, the others as text.
 */
final class ColorListRenderer extends DefaultListCellRenderer {
	private final List entries;

	ColorListRenderer(final List entries) {
		this.entries = entries;
	}

	public Component getListCellRendererComponent(final JList list, final Object value, final int index,
			final boolean isSelected, final boolean cellHasFocus) {
		super.getListCellRendererComponent(list, value instanceof Icon ? "" : value, index, isSelected, cellHasFocus);
		setIcon(value instanceof Icon ? (Icon) value : null);
		setToolTipText(index >= 0 && index < entries.size() && !(value instanceof Icon) ? String.valueOf(value) : null);
		return this;
	}
}
