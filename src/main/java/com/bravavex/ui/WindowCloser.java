/*
 * Hides and disposes a window when its controller reports cancel or accept. register attaches a
 * new instance as the controller's close listener, and close detaches it after disposing the
 * window, so later events no longer reach it.
 */
package com.bravavex.ui;

import java.awt.Window;

public class WindowCloser implements CloseListener {
	private Window window;
	private Controller owner;

	public static void register(Controller owner, Window window) {
		new WindowCloser(owner, window);
	}

	private WindowCloser(Controller owner, Window window) {
		this.window = window;
		this.owner = owner;
		this.owner.addCloseListener(this);
	}

	public void handleCancel(ControllerEvent event) {
		close();
	}

	public void handleAccept(ControllerEvent event) {
		close();
	}

	public void close() {
		window.setVisible(false);
		window.dispose();
		owner.removeCloseListener(this);
	}
}
