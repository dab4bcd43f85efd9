/*
 * Centres each visible component at its preferred size, shrunk to the space inside the insets. The
 * size the layout asks for is that of the largest visible child, plus the insets and a gap on each
 * side.
 */
package com.bravavex.jpdf.layout2;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;

/**
 * Places each visible component at its preferred size in the middle of the container.
 */
public final class CenterLayout extends GapLayout {

	public CenterLayout() {
	}

	private Dimension layoutSize(Container target, boolean preferred) {
		Insets insets = target.getInsets();
		int width = 0;
		int height = 0;
		for (int i = 0; i < target.getComponentCount(); i++) {
			Component comp = target.getComponent(i);
			if (!comp.isVisible())
				continue;
			Dimension size = preferred ? comp.getPreferredSize() : comp.getMinimumSize();
			width = Math.max(width, size.width);
			height = Math.max(height, size.height);
		}
		// Example: children of 80×20 and 50×30 with both gaps 5 give 90×40 before the insets are
		// added.
		return new Dimension(width + insets.left + insets.right + 2 * hgap, height + insets.top + insets.bottom + 2 * vgap);
	}

	public Dimension minimumLayoutSize(Container target) {
		return layoutSize(target, false);
	}

	public Dimension preferredLayoutSize(Container target) {
		return layoutSize(target, true);
	}

	public void layoutContainer(Container target) {
		Insets insets = target.getInsets();
		int width = target.getWidth() - insets.left - insets.right;
		int height = target.getHeight() - insets.top - insets.bottom;
		for (int i = 0; i < target.getComponentCount(); i++) {
			Component comp = target.getComponent(i);
			if (!comp.isVisible())
				continue;
			Dimension size = comp.getPreferredSize();
			// A child larger than the space is cut down to it, so its offset below never goes
			// negative.
			int w = Math.min(size.width, width);
			int h = Math.min(size.height, height);
			// Integer halving does the centring: 100 pixels of space and a child 51 wide give x =
			// left + 24.
			comp.setBounds(insets.left + (width - w) / 2, insets.top + (height - h) / 2, w, h);
		}
	}
}
