/*
 * A package-private contract for an item placed by the layout. It exposes the item's name, its
 * content and outer components, and its title, icon and action group. It lets callers read and set
 * bounds as a Rectangle, toggle visibility and focusability, and recolor and repaint the item.
 */
package com.bravavex.layout;

import java.awt.Color;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.JComponent;

import com.bravavex.action.ActionCollection;

interface LayoutTarget {
    public String getItemName();

    public JComponent getContent();

    public JComponent getComponent();

    public String getTitle();

    public void setTitle(String title);

    public void setItemFocusable(boolean focusable);

    public boolean isItemShowing();

    public Icon getIcon();

    public void setIcon(Icon icon);

    public ActionCollection getGroup();

    public void setBackground(Color bg);

    public void setForeground(Color fg);

    public void requestFocus();

    public JComponent getParentComponent();

    public void repaint();

    public Rectangle getItemBounds();

    public void setItemBounds(Rectangle location);

    public void setContent(JComponent content);

    public void setItemVisible(boolean b);

    public boolean isFocused();

    /**
     * Unlike setTitle, this takes an index, and what that index selects is left to implementers.
     */
    public void setTitleAt(String title, int index);
}
