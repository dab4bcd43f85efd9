package com.bravavex.jpdf.ui.controls;

import java.awt.event.ActionListener;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * A panel that edits the values of something: it becomes dirty when a value is changed; its button commits
 * the changes, or reloads the values when nothing was changed.
 */
public abstract class ViewPanel extends JPanel {
	boolean dirty;

	public boolean isDirty() {
		return dirty;
	}

	public void setDirty(final boolean dirty) {
		this.dirty = dirty;
	}

	/** Writes the changed values back; the panel is clean afterwards. */
	public abstract void commit();

	/** Loads the values again. */
	public abstract void refresh();

	/** The listener of the panel's apply button. */
	public ActionListener createApplyListener() {
		return new ActionTrigger(this);
	}

	/** Loads the values again once the events waiting now are handled. */
	public void refreshLater() {
		SwingUtilities.invokeLater(new RefreshTask(this));
	}
}
