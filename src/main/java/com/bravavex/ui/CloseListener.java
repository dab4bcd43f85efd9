package com.bravavex.ui;

import java.util.EventListener;

/**
 * Told when a Controller's dialog ends: cancelled, or accepted.
 */
public interface CloseListener extends EventListener {
	void handleCancel(ControllerEvent event);

	void handleAccept(ControllerEvent event);
}
