package com.bravavex.layout;

import javax.swing.JFrame;

/**
 * Runnable that brings a frame to the front.
 */
final class FrameRaiser implements Runnable {
    final FormPanel owner;
    private final JFrame frame;

    FrameRaiser(FormPanel owner, JFrame frame) {
        this.owner = owner;
        this.frame = frame;
    }

    /**
     * Raises the frame to the front.
     */
    public void run() {
        frame.toFront();
    }
}
