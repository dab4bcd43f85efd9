package com.bravavex.ui.swing.panel.style.base;

import java.awt.Frame;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashSet;
import java.util.Set;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Watches entries of the look-and-feel defaults (colours, fonts): when one of them changes, the windows are
 * given their look again.
 */
public class BaseListener implements PropertyChangeListener {
	private final Set watched = new HashSet();

	/** Starts listening to the defaults. */
	public void install() {
		UIManager.getDefaults().addPropertyChangeListener(this);
	}

	/** Stops listening to the defaults. */
	public void uninstall() {
		UIManager.getDefaults().removePropertyChangeListener(this);
	}

	protected void watch(Object[] keys) {
		for (int i = 0; i < keys.length; i++) {
			watched.add(keys[i]);
		}
	}

	protected void unwatch(Object[] keys) {
		for (int i = 0; i < keys.length; i++) {
			watched.remove(keys[i]);
		}
	}

	public void propertyChange(PropertyChangeEvent e) {
		if (!watched.contains(e.getPropertyName())) {
			return;
		}
		Frame[] frames = Frame.getFrames();
		for (int i = 0; i < frames.length; i++) {
			SwingUtilities.updateComponentTreeUI(frames[i]);
		}
	}
}
