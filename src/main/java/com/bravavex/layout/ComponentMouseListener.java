/*
 * Forwards mouse input on one EditorItem to its FormPanel: a press outside the item's hit test
 * starts a drag, drags move the item through dragTo, and a release finishes the drag. Each call
 * into the form panel is skipped while the layout helper reports locked.
 */
package com.bravavex.layout;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

class ComponentMouseListener implements MouseListener, MouseMotionListener
{	final EditorItem owner;
	ComponentMouseListener(EditorItem owner)
	{	this.owner = owner;
	}
	@Override
	public void mousePressed(MouseEvent e)
	{	if(!EditorItem.hitTest(owner, e.getX(), e.getY()))
		{	if(owner.getFormPanel().getLayoutHelper().isLocked())
				return;
			owner.getFormPanel().onDragStart(e, owner);
		}
	}
	@Override
	public void mouseReleased(MouseEvent e)
	{	owner.resetState();
		if(owner.getFormPanel().getLayoutHelper().isLocked())
			return;
		owner.getFormPanel().finishDrag();
	}
	public void mouseClicked(MouseEvent e)
	{	if(owner.getFormPanel().getLayoutHelper().isLocked())
			return;
	}

	public void mouseEntered(MouseEvent e)
	{
	}

	public void mouseExited(MouseEvent e)
	{
	}
	@Override
	public void mouseDragged(MouseEvent e)
	{	if(owner.getFormPanel().getLayoutHelper().isLocked())
			return;
		// While the item's dragging field is set, drag events are not passed to the form panel.
		if(owner.dragging != null) return;
		owner.getFormPanel().dragTo(owner, e);
	}
	public void mouseMoved(MouseEvent e)
	{
	}
}
