/*
 * Reads the children of a container by index, so add and remove need no bookkeeping. The first
 * child is the text field, which fills all but a 16-pixel strip at the right. The second and third
 * children take the top and bottom halves of that strip, and any further children are left
 * unplaced. The minimum size equals the preferred size: the field's preferred width plus 16, and
 * its height but at least 16, each with insets added.
 */
package com.bravavex.jpdf.spinner;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Lays out a spinner: its text field, and the up and down arrow buttons one above the other at its right.
 */
final class SpinnerLayout implements LayoutManager
{
	private static final int BUTTON_WIDTH = 16;

	public void addLayoutComponent(String name, Component component)
	{
	}

	public void removeLayoutComponent(Component component)
	{
	}

	public Dimension preferredLayoutSize(Container parent)
	{
		Insets insets = parent.getInsets();
		Dimension field = parent.getComponentCount() > 0 ? parent.getComponent(0).getPreferredSize() : new Dimension();
		return new Dimension(field.width + BUTTON_WIDTH + insets.left + insets.right,
				Math.max(field.height, 16) + insets.top + insets.bottom);
	}

	public Dimension minimumLayoutSize(Container parent)
	{
		return preferredLayoutSize(parent);
	}

	public void layoutContainer(Container parent)
	{
		Insets insets = parent.getInsets();
		int width = parent.getWidth() - insets.left - insets.right;
		int height = parent.getHeight() - insets.top - insets.bottom;
		// Never negative: in a container narrower than the strip the field gets zero width, while
		// the buttons still take 16 pixels.
		int fieldWidth = Math.max(0, width - BUTTON_WIDTH);
		if (parent.getComponentCount() > 0)
			parent.getComponent(0).setBounds(insets.left, insets.top, fieldWidth, height);
		// With an odd inner height such as 21, the upper button gets 10 pixels and the lower one
		// gets 11 starting at offset 10, so no pixel row is lost.
		if (parent.getComponentCount() > 1)
			parent.getComponent(1).setBounds(insets.left + fieldWidth, insets.top, BUTTON_WIDTH, height / 2);
		if (parent.getComponentCount() > 2)
			parent.getComponent(2).setBounds(insets.left + fieldWidth, insets.top + height / 2, BUTTON_WIDTH,
					height - height / 2);
	}
}
