/*
 * Swing action behind one switcher button that carries a name, an icon and the component it stands
 * for.
 */
package com.bravavex.jpdf.ui.controls;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

final class DisplayAction extends AbstractAction {

	final ComponentSwitcher switcher;
	private final Component componentToDisplay;

	DisplayAction(final ComponentSwitcher switcher, final String name, final Icon icon, final Component componentToDisplay) {
		super(name, icon);
		this.switcher = switcher;
		this.componentToDisplay = componentToDisplay;
	}

	@Override
	public void actionPerformed(ActionEvent actionEvent) {
		// The old value is null in the property change, so the event fires even when the same
		// component is clicked again.
		switcher.fireComponentChanged(componentToDisplay);
	}
}
