package com.bravavex.layout;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class ComponentFactory {

    private static ComponentFactory instance = null;

    /**
     * Sets the default instance of this factory.
     * @param factory the factory to use from now on
     */
    public static void setInstance(ComponentFactory factory) {
        instance = factory;
    }

    /**
     * Gets the default instance of this factory, creating it on first use.
     * @return the static factory instance
     */
    public static ComponentFactory getInstance() {
        if (instance == null) instance = new ComponentFactory();
        return instance;
    }

    private boolean scrollable = false;

    /**
     * Specifies whether the content pane is created as a scroll pane.
     * @param scrollable true creates a scroll pane; false a plain panel
     */
    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    /**
     * Generates a borderless, non-opaque button for the given action.
     * @param action supplies the action to assign the button UI
     * @return the newly created button
     */
    public JButton createToolButton(Action action) {
        JButton button = new JButton(action);
        button.setBorderPainted(false);
        button.setBorder(BorderFactory.createEmptyBorder());
        button.setOpaque(false);
        return button;
    }

    /**
     * Generates a tab label component.
     * @param name label for the tab control
     * @return the component
     */
    public ToolbarButton createTabItem(String name) {
        return new TabLabel(name);
    }

    /**
     * Generates a JFrame based component used as the top level window.
     * @param action the action handed to the window
     * @param content the layout target housing the contents of the frame
     * @return the frame
     */
    public JFrame createWindow(Action action, LayoutTarget content) {
        return new AppWindow(action, content);
    }

    /**
     * Creates the primary container for the window: a JScrollPane when
     * scrollable, otherwise a JPanel.
     * @return the panel created
     */
    public JComponent createContentPane() {
        return scrollable ? (JComponent) new JScrollPane() : (JComponent) new JPanel();
    }
}
