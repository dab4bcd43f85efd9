/*
 * Lays out only a container's first child and reports that child's minimum and preferred sizes, or
 * 0x0 when the container is empty; the add and remove hooks keep no state.
 */
package com.bravavex.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;

class ComponentLayout implements LayoutManager
{	ComponentLayout()
	{
	}
	@Override
	public void addLayoutComponent(String name, Component component)
	{
	}

	@Override
	public void layoutContainer(Container container)
	{	if(container.getComponentCount() <= 0)
			return;
		// Insets the child one pixel on each side, so a 100x50 container gives bounds 1,1,98,48.
		container.getComponent(0).setBounds(1, 1, container.getWidth()-2, container.getHeight()-2);
	}

	@Override
	public Dimension minimumLayoutSize(Container container)
	{	if(container.getComponentCount() > 0)
			return container.getComponent(0).getMinimumSize();
		return new Dimension(0, 0);
	}

	@Override
	public Dimension preferredLayoutSize(Container container)
	{	if(container.getComponentCount() > 0)
			return container.getComponent(0).getPreferredSize();
		return new Dimension(0, 0);
	}

	@Override
	public void removeLayoutComponent(Component component)
	{
	}
}
