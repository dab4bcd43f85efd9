/*
 * Runnable that calls refresh on its view panel when run.
 */
package com.bravavex.jpdf.ui.controls;

final class RefreshTask implements Runnable {

	final ViewPanel viewPanel;

	RefreshTask(final ViewPanel viewPanel) {
		this.viewPanel = viewPanel;
	}

	@Override
	public void run() {
		viewPanel.refresh();
	}
}
