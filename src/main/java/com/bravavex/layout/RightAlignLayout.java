/*
 * Lays out JComponent children from right to left, starting at the container's right edge, each at
 * its preferred size and centered vertically. Preferred and minimum sizes both come from one
 * child's preferred size.
 */
package com.bravavex.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager2;

import javax.swing.JComponent;

class RightAlignLayout implements LayoutManager2 {
    public void addLayoutComponent(Component comp, Object constraints) {
        
    }

    public Dimension maximumLayoutSize(Container target) {
        return null;
    }

    public float getLayoutAlignmentX(Container target) {
        return 0;
    }

    public float getLayoutAlignmentY(Container target) {
        return 0;
    }

    public void invalidateLayout(Container target) {
    }

    public void addLayoutComponent(String cname, Component comp) {
    }

    public void removeLayoutComponent(Component comp) {
    }

    /**
     * Keeps the first child's size and switches to any later child that is wider or taller. For
     * example, 40x16 and then 20x20 gives 20x20. With no children it returns null.
     */
    public Dimension preferredLayoutSize(Container target) {
        Dimension pref = null;
        int n = target.getComponentCount();
        for (int i = 0; i < n; i++) {
            JComponent comp = (JComponent) target.getComponent(i);
            if (pref == null) {
                pref = comp.getPreferredSize();
                continue;
            }
            Dimension size = comp.getPreferredSize();
            if (size.width > pref.width || size.height > pref.height) {
                pref = size;
            }
        }
        return pref;
    }

    public Dimension minimumLayoutSize(Container target) {
        return preferredLayoutSize(target);
    }

    public void layoutContainer(Container target) {
        // Starts 5 pixels in from the right edge. Each child is placed just left of the one before
        // it, so the first child ends up rightmost.
        int width = target.getWidth() - 5;
        int n = target.getComponentCount();
        for (int i = 0; i < n; i++) {
            JComponent comp = (JComponent) target.getComponent(i);
            Dimension size = comp.getPreferredSize();
            width -= size.width;
            // With a height of 24 and a child 16 high, y is (24-16)/2+1 = 5.
            comp.setBounds(width, (target.getHeight() - size.height) / 2 + 1, size.width, size.height);
        }
    }

}
