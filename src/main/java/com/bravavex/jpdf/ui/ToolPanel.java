/*
 * Page layout toolbar with buttons for one, two or four pages in view and for rotation. Digit
 * commands become setLayout events carrying that number, and other commands are sent as they are.
 * Rotate right is the exception: it goes to its own listener.
 */
package com.bravavex.jpdf.ui;

import com.bravavex.jpdf.ui.toolbar.ToolbarPanel;

import java.awt.event.ActionEvent;

import javax.swing.JButton;

/**
 * The page matrix toolbar of the viewer screen: one, two or four pages in view, and the rotation.
 */
public final class ToolPanel extends ToolbarPanel {

    public ToolPanel() {
        addButton("pages1", "view.pages1", "1");
        addButton("pages2", "view.pages2", "2");
        addButton("pages4", "view.pages4", "4");
        addButton("rotateLeft", "view.rotateLeft", "rotateLeft");
        JButton button = addButton("rotateRight", "view.rotateRight", "rotateRight");
        button.removeActionListener(this);
        button.addActionListener(new ToolChangeListener(this));
    }

    public void actionPerformed(ActionEvent e) {
        String command = e.getActionCommand();
        // Layout buttons are told apart by a leading digit, so "4" is sent as Integer 4.
        if (Character.isDigit(command.charAt(0))) {
            send("setLayout", null, Integer.valueOf(command));
        } else {
            send(command, null, null);
        }
    }

    protected void hook() {
    }
}
