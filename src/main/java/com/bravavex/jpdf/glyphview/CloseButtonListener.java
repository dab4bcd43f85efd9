/*
 * Disposes the given window when its button fires, freeing the window's native screen resources.
 */
package com.bravavex.jpdf.glyphview;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Closes the window of a close button.
 */
final class CloseButtonListener implements ActionListener {
    private final Window window;

    CloseButtonListener(Window window) {
        this.window = window;
    }

    public void actionPerformed(ActionEvent e) {
        window.dispose();
    }
}
