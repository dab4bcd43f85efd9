package com.bravavex.jpdf.ui.controls;

import java.awt.Component;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JToggleButton;

import com.bravavex.jpdf.recent.IconRegistry;

/**
 * Creates a panel with a list of buttons. When a button is clicked, it fires of a PropertyChange event
 *   to signal the fact that a different component should be swapped in.
 */
public final class ComponentSwitcher extends PanelBase {

	private ButtonGroup buttonGroup = new ButtonGroup();

	public static final String selectedProperty = "selectedComponent";

	public ComponentSwitcher() {
		super();
	}

	public ComponentSwitcher(final int spacing) {
		super(spacing);
	}

	public void addButton(final String name, final String iconName, final Component component) {
		final Icon icon = IconRegistry.getInstance().getIcon(iconName);
		final DisplayAction action = new DisplayAction(this, name, icon, component);
		final AbstractButton button = new JToggleButton(action);
		add(button);
		buttonGroup.add(button);
		if (buttonGroup.getSelection() != null) {
			return;
		}
		button.setSelected(true);
		fireComponentChanged(component);
	}

	protected void fireComponentChanged(final Component component) {
		firePropertyChange(selectedProperty, null, component);
	}
}
