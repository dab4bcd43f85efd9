package com.bravavex.layout;

/**
 * An item of a FormPanel: it can be locked in place and maximised over the others.
 */
interface LayoutItem extends LayoutTarget {
	public boolean isLocked();

	public void setLocked(boolean locked);

	public boolean isMaximized();

	public void setMaximized(boolean maximized);
}
