/*
 * Stacks the visible components top to bottom, each at its preferred height and at the full inner
 * width of the container, with vgap between them.
 */
package com.bravavex.jpdf.layout2;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;

/**
 * Stacks the visible components from top to bottom, each at its
 * preferred height and the full width of the container.
 */
public final class StackLayout extends GapLayout {

	public StackLayout() {
	}

	public StackLayout(int hgap, int vgap) {
		super(hgap, vgap);
	}

	private Dimension layoutSize(Container target, boolean preferred) {
		Insets insets = target.getInsets();
		int width = 0;
		int height = 0;
		int shown = 0;
		for (int i = 0; i < target.getComponentCount(); i++) {
			Component comp = target.getComponent(i);
			if (!comp.isVisible())
				continue;
			Dimension size = preferred ? comp.getPreferredSize() : comp.getMinimumSize();
			// vgap goes only between components: three of height 20 with vgap 4 give 68.
			if (shown++ > 0)
				height += vgap;
			height += size.height;
			if (size.width > width)
				width = size.width;
		}
		// Width is that of the widest child, with no gaps at the edges; hgap plays no part.
		return new Dimension(width + insets.left + insets.right, height + insets.top + insets.bottom);
	}

	public Dimension minimumLayoutSize(Container target) {
		return layoutSize(target, false);
	}

	public Dimension preferredLayoutSize(Container target) {
		return layoutSize(target, true);
	}

	public void layoutContainer(Container target) {
		Insets insets = target.getInsets();
		// Every child gets this full inner width, whatever its preferred width.
		int width = target.getSize().width - insets.left - insets.right;
		int y = insets.top;
		for (int i = 0; i < target.getComponentCount(); i++) {
			Component comp = target.getComponent(i);
			if (!comp.isVisible())
				continue;
			int h = comp.getPreferredSize().height;
			comp.setBounds(insets.left, y, width, h);
			y += h + vgap;
		}
	}
}
