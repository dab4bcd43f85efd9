/*
 * A public interface for a toolbar control with a label, icon, selection, visibility and colors.
 * It can be attached to a JButton and exposes its own JComponent.
 */
package com.bravavex.layout;

import java.awt.Color;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;

public interface ToolbarButton {
    public String getLabel();

    public void setLabel(String s);

    public Icon getIcon();

    public void setIcon(Icon icon);

    public void attachTo(JButton button);

    public void addTabIcon();

    public void removeControls();

    public void refresh();

    /**
     * Although it is declared without public, this method is still public, like every interface
     * method.
     */
    JComponent getComponent();
    
    public void setVisible(boolean b);

    public void setSelected(boolean selected);
    
    public void setBackground(Color color);
    
    public void setForeground(Color color);
}
