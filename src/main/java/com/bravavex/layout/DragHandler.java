/*
 * Lets the user resize neighbouring components by dragging the gap between them. mouseMoved probes
 * 8 pixels to each side of the pointer and fills four lists held on FormPanel: entries and items
 * for the components left and right of a vertical gap, bindings and pending for those above and
 * below a horizontal gap. It also switches to a resize cursor. A press records pressPoint, and
 * drags hand the pointer to the form. The release widens each group with aligned components,
 * clamps the shift, applies it through updateOffsets and revalidates. Because the lists are shared
 * state, mouseMoved must find a gap before a press can resize anything.
 */
package com.bravavex.layout;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JComponent;

class DragHandler extends MouseAdapter implements MouseMotionListener
{	final FormPanel form;
	/**
	 * Stays null except between a press and its release; while it is set, mouseMoved leaves the
	 * four lists unchanged.
	 */
	Point pressPoint;
	/**
	 * Holds the cursor the panel had before any resize cursor was shown, so it can be restored.
	 */
	Cursor savedCursor;
	DragHandler(FormPanel form)
	{	this.form = form;
		savedCursor = null;
	}
	@Override
	public void mousePressed(MouseEvent e)
	{	super.mousePressed(e);
		if(form.getLayoutHelper().isLocked())
			return;
		pressPoint = e.getPoint();
		form.dropPoint = null;
		if(form.repaintEnabled) form.getWrapper().repaint();
	}
	@Override
	public void mouseReleased(MouseEvent e)
	{	super.mouseReleased(e);
		if(form.getLayoutHelper().isLocked())
			return;
		// extend each edge group with every component aligned to the same edge
		if(form.entries != null)
		{	Component c0 = (Component) form.entries.get(0);
			for(int i=0; i<form.panel.getComponentCount(); i++)
			{	Component c;
				if(!form.entries.contains(c = form.panel.getComponent(i)) && c.getX()+c.getWidth() == c0.getX()+c0.getWidth())
				{	form.entries.add(c);
				}
			}
			if(form.hiddenComponents != null) for(Iterator i=form.hiddenComponents.values().iterator(); i.hasNext();)
			{	Component c = (Component) i.next();
				if(!form.entries.contains(c) && c.getX()+c.getWidth() == c0.getX()+c0.getWidth())
					form.entries.add(c);
			}
		}
		if(form.items != null)
		{	Component c0 = (Component) form.items.get(0);
			for(int i=0; i<form.panel.getComponentCount(); i++)
			{	Component c;
				if(!form.items.contains(c = form.panel.getComponent(i)) && c.getX() == c0.getX())
				{	form.items.add(c);
				}
			}
			if(form.hiddenComponents != null) for(Iterator i=form.hiddenComponents.values().iterator(); i.hasNext();)
			{	Component c = (Component) i.next();
				if(!form.items.contains(c) && c.getX() == c0.getX())
					form.items.add(c);
			}
		}
		if(form.bindings != null)
		{	Component c0 = (Component) form.bindings.get(0);
			for(int i=0; i<form.panel.getComponentCount(); i++)
			{	Component c;
				if(!form.bindings.contains(c = form.panel.getComponent(i)) && c.getY()+c.getHeight() == c0.getY()+c0.getHeight())
				{	form.bindings.add(c);
				}
			}
			if(form.hiddenComponents != null) for(Iterator i=form.hiddenComponents.values().iterator(); i.hasNext();)
			{	Component c = (Component) i.next();
				if(!form.bindings.contains(c) && c.getY()+c.getHeight() == c0.getY()+c0.getHeight())
					form.bindings.add(c);
			}
		}
		if(form.pending != null)
		{	Component c0 = (Component) form.pending.get(0);
			for(int i=0; i<form.panel.getComponentCount(); i++)
			{	Component c;
				if(!form.pending.contains(c = form.panel.getComponent(i)) && c.getY() == c0.getY())
				{	form.pending.add(c);
				}
			}
			if(form.hiddenComponents != null) for(Iterator i=form.hiddenComponents.values().iterator(); i.hasNext();)
			{	Component c = (Component) i.next();
				if(!form.pending.contains(c) && c.getY() == c0.getY())
					form.pending.add(c);
			}
		}
		boolean changed = false;
		if(form.entries != null && form.items != null)
		{	changed = true;
			// The left group gets dx in the third offset argument, and the right group gets dx in
			// the first and -dx in the third. The two sides therefore move in opposite directions
			// across the gap.
			int dx = computeHorizontalShift(e.getX()-pressPoint.x, form.entries, form.items);
			form.getLayoutHelper().updateOffsets(form.entries, 0, 0, dx, 0);
			form.getLayoutHelper().updateOffsets(form.items, dx, 0, -dx, 0);
		}
		else if(form.bindings != null && form.pending != null)
		{	changed = true;
			int dy = computeVerticalShift(e.getY()-pressPoint.y, form.bindings, form.pending);
			form.getLayoutHelper().updateOffsets(form.bindings, 0, 0, 0, dy);
			form.getLayoutHelper().updateOffsets(form.pending, 0, dy, 0, -dy);
		}
		if(changed)
		{	refreshLayout();
			revalidateAll(form.entries);
			revalidateAll(form.items);
			revalidateAll(form.pending);
			revalidateAll(form.bindings);
		}
		// Clearing pressPoint lets mouseMoved start probing for gaps again.
		pressPoint = null;
		form.dropPoint = null;
		if(form.repaintEnabled) form.getWrapper().repaint();
	}
	private void refreshLayout()
	{
		form.getWrapper().invalidate();
		form.getWrapper().validate();
	}
	// limits the shift so that no component ends up smaller than 20 pixels beyond the gap
	private int computeVerticalShift(int intended, ArrayList up, ArrayList down)
	{	int clamp = 0;
		for(int i=0; i<up.size(); i++)
		{	int h = ((Component) up.get(i)).getHeight()+intended-form.getLayoutHelper().marginY;
			if(h < 20)
				clamp = Math.max(clamp, 20-h);
		}
		if(clamp > 0)
			return intended + clamp;
		for(int i=0; i<down.size(); i++)
		{	int h = ((Component) down.get(i)).getHeight()-intended-form.getLayoutHelper().marginY;
			if(h < 20)
				clamp = Math.max(clamp, 20-h);
		}
		return intended - clamp;
	}
	// limits the shift so that no component ends up smaller than 20 pixels beyond the gap
	private int computeHorizontalShift(int intended, ArrayList left, ArrayList right)
	{	int clamp = 0;
		for(int i=0; i<left.size(); i++)
		{	int w = ((Component) left.get(i)).getWidth()+intended-form.getLayoutHelper().marginX;
			if(w < 20)
				clamp = Math.max(clamp, 20-w);
		}
		if(clamp > 0)
			return intended + clamp;
		for(int i=0; i<right.size(); i++)
		{	int w = ((Component) right.get(i)).getWidth()-intended-form.getLayoutHelper().marginX;
			if(w < 20)
				clamp = Math.max(clamp, 20-w);
		}
		return intended - clamp;
	}
	private void revalidateAll(ArrayList components)
	{	if(components == null) return;
		for(int i=0; i<components.size(); i++)
		{	Component c = (Component) components.get(i);
			c.invalidate();
			c.validate();
			c.repaint();
		}
	}
	public void mouseDragged(MouseEvent e)
	{	if(form.getLayoutHelper().isLocked())
			return;
		// A vertical-gap drag passes the pointer to endDrag and a horizontal-gap drag passes it to
		// startDrag. Otherwise nothing happens.
		if(form.entries != null && form.items != null) {form.endDrag(e.getPoint()); return;}
		if(form.bindings != null && form.pending != null) {form.startDrag(e.getPoint()); return;}
	}
	public void mouseMoved(MouseEvent e)
	{	if(form.getLayoutHelper().isLocked())
			return;
		if(pressPoint != null) return;
		int x = e.getX();
		int y = e.getY();
		// All four lists are rebuilt on every move, so a stale gap never survives a pointer move.
		form.entries = form.items = form.bindings = form.pending = null;
		// collect the components whose edges lie within 8 pixels of the pointer
		for(int i=0; i<form.panel.getComponentCount(); i++)
		{	JComponent c = (JComponent) form.panel.getComponent(i);
			Rectangle b = c.getBounds();
			// The else keeps a component from landing on both sides of the same gap. A component
			// that holds the point 8 pixels to the right of the pointer lies to its right.
			if(b.contains(x+8, y))
			{	if(form.items == null) form.items = new ArrayList();
				form.items.add(c);
			}
			else if(b.contains(x-8, y))
			{	if(form.entries == null) form.entries = new ArrayList();
				form.entries.add(c);
			}
			if(b.contains(x, y-8))
			{	if(form.bindings == null) form.bindings = new ArrayList();
				form.bindings.add(c);
			}
			else if(b.contains(x, y+8))
			{	if(form.pending == null) form.pending = new ArrayList();
				form.pending.add(c);
			}
		}
		// Only the first cursor seen is saved, so repeated moves over gaps do not overwrite the
		// original with a resize cursor.
		if(form.entries != null && form.items != null || form.bindings != null && form.pending != null)
		{	if(savedCursor == null)
				savedCursor = form.panel.getCursor();
			if(form.entries != null && form.items != null)
				form.panel.setCursor(Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR));
			else
				form.panel.setCursor(Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR));
		}
		else if(savedCursor != null)
				this.form.panel.setCursor(savedCursor);
	}
	/**
	 * Leaving the panel restores the saved cursor, unless the layout is locked.
	 */
	public void mouseExited(MouseEvent e)
	{	super.mouseExited(e);
		if(form.getLayoutHelper().isLocked())
			return;
		if(savedCursor != null)
			this.form.panel.setCursor(savedCursor);
	}
}
