package com.bravavex.jpdf.view.scroll;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JViewport;

/** Flavor of JViewport that works out which pages of the page grid are in view.
*/
public final class PageViewport extends JViewport
{

	/** Returns the 1-based number of the visible page whose centre is nearest
		to the current scroll position, or 1 when there is no page grid.
	*/
	public int findNearestPageIndex()
	{
		int pageCount = getComponentCount();
		
		if (pageCount > 0)
		{
			// Finds page that is closest to the current location fraction
			PageScrollPane psp = (PageScrollPane) getParent();
			Rectangle r = getViewRect();
			int x0 = (int) (r.getX() + r.getWidth() * psp.getHorizontalFraction());
			int y0 = (int) (r.getY() + r.getHeight() * psp.getVerticalFraction());
			JPanel panel = (JPanel) getComponent(0);
			int nearest = 0;
			Rectangle bounds = new Rectangle();
			double min = Integer.MAX_VALUE;
			
			for (int i = panel.getComponentCount(); i-- > 0;)
			{
				LayoutItem view = (LayoutItem) panel.getComponent(i);
				if (!view.isHighlighted())
					continue;
				view.computeBounds(bounds);
				
				// find closest to the centre
				int x1 = (int) bounds.getCenterX();
				int y1 = (int) bounds.getCenterY();
				// pages whose centre is not at positive coordinates are skipped
				if (x1 <= 0 || y1 <= 0)
					continue;
				double dist = Point2D.distance(x0, y0, x1, y1);
				if (dist < min)
				{
					nearest = i;
					min = dist;
				}
			}
			return nearest + 1;
		}
		return 1;
	}
	
	/** Returns the pages lying outside the view rectangle, or null if there are none
	*/
	public java.awt.Component[] getHiddenComponents()
	{
		int size = getComponentCount();
		
		if (size <= 0)
			return null;
		
		java.util.List hidden = new ArrayList(size);
		final Rectangle viewRect = getViewRect();
		
		JPanel panel = (JPanel) getComponent(0);
		Rectangle r = new Rectangle();
		
		for (int i = 0; i < panel.getComponentCount(); i++)
		{
			Component c = panel.getComponent(i);
			c.getBounds(r);
			
			final boolean visible = r.intersects(viewRect);
			
			if (!visible)
				hidden.add(c);
		}
		size = hidden.size();
		if (size == 0)
			return null;
		return (Component[]) hidden.toArray(new Component[size]);
	}
	
	/** Based on location (absolute within this viewport), returns the page location
	*/
	public PageLocation locate(Point point)
	{
		// Determines page number for position .. a very simple approach...
		PageGridPanel panel = (PageGridPanel) getComponent(0);
		int count = panel.getComponentCount();
		
		if (count == 0)
			return null;
		int pageIndex = 0;
		
		if (count > 1)
		{
			Rectangle r = new Rectangle();
			
			// first page whose bottom edge is not above the point
			for (; pageIndex < count; pageIndex++)
			{
				panel.getComponent(pageIndex).getBounds(r);
				if (point.y <= r.y + r.height)
					break;
			}
			if (pageIndex < count)
			{
				PageLayout layout = (PageLayout) panel.getLayout();
				int columns = layout.getColumns();
				
				if (columns > 1)
				{
					// within that row, first page whose right edge is not left of the point
					int end = Math.min(pageIndex + columns, count) - 1;
					for (; pageIndex < end; pageIndex++)
					{
						panel.getComponent(pageIndex).getBounds(r);
						if (point.x <= r.x + r.width)
							break;
					}
				}
			} else {
				pageIndex = count - 1;
			}
		}
		
		Component c = panel.getComponent(pageIndex);
		if (!(c instanceof PageView))
			return null;
		PageView view = (PageView) c;
		point = view.clampToBounds(point);
		
		return new PageLocation(pageIndex, view.toPageUnits(point));
	}

	/** Shrinks the view rectangle by the size of each scroll bar that is not visible.
	*/
	public Rectangle getViewRect()
	{
		Rectangle r = super.getViewRect();
		PageScrollPane parent = (PageScrollPane) getParent();
		
		Dimension size = new Dimension();
		JScrollBar bar = parent.getHorizontalScrollBar();
		
		if (!bar.isVisible())
		{
			bar.getSize(size);
			r.height -= size.height;
		}
		bar = parent.getVerticalScrollBar();
		if (!bar.isVisible())
		{
			bar.getSize(size);
			r.width -= size.width;
		}
		
		return r;
	}
	
	/** Scrolls rectange to display the specificied page number
	*/
	public void scrollToPage(int page)
	{
		if (getComponentCount() <= 0)
			return;
		
		// finds coordinates of the requested page
		JPanel gridPanel = (JPanel) getComponent(0);
		PageLayout layout = (PageLayout) gridPanel.getLayout();
		Point point = layout.locationOf(page, gridPanel);
		
		setViewPosition(point);
	}
	
	/** Returns true if component is visible
	*/	
	public boolean isComponentVisible(Component c)
	{
		if (getComponentCount() <= 0)
			return false;
		
		Rectangle visibleRect = getViewRect();
		JPanel gridPanel = (JPanel) getComponent(0);
		
		for (int i = 0; i < gridPanel.getComponentCount(); i++)
		{
			Component child = gridPanel.getComponent(i);
			if (child == c)
			{
				return child.getBounds().intersects(visibleRect);
			}
		}
		return false;
	}
	
	/** Goes through all views and marks each by whether it intersects the view rectangle.
	*/
	public void updateVisibility()
	{
		if (getComponentCount() <= 0)
			return;
		
		Rectangle rect = getViewRect();
		JPanel panel = (JPanel) getComponent(0);

		Rectangle r = new Rectangle();
		
		for (int i = 0; i < panel.getComponentCount(); i++)
		{
			Component c = panel.getComponent(i);
			c.getBounds(r);
			
			((LayoutItem) c).setHighlighted(r.intersects(rect));
		}
	}
}
