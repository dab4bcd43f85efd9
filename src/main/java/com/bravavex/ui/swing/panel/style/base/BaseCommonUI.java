package com.bravavex.ui.swing.panel.style.base;

import java.awt.Component;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.plaf.PanelUI;

/**
 * The look of a bar of buttons: every button added to the panel gets the bar's button look (setupButton).
 */
public abstract class BaseCommonUI extends PanelUI implements ContainerListener {
	protected JComponent panel;

	public void installUI(JComponent c) {
		panel = c;
		installDefaults();
		Component[] children = c.getComponents();
		for (int i = 0; i < children.length; i++) {
			if (children[i] instanceof AbstractButton) {
				setupButton((AbstractButton) children[i]);
			}
		}
		c.addContainerListener(this);
	}

	public void uninstallUI(JComponent c) {
		c.removeContainerListener(this);
		panel = null;
	}

	protected abstract void installDefaults();

	/** Gives a button of the bar its look. */
	public abstract void setupButton(AbstractButton button);

	public void componentAdded(ContainerEvent e) {
		if (e.getChild() instanceof AbstractButton) {
			setupButton((AbstractButton) e.getChild());
		}
	}

	public void componentRemoved(ContainerEvent e) {
	}
}
