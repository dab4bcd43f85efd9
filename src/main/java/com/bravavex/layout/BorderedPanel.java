/*
 * A panel that draws a form editor's content and its editing overlays, reading all drawing state
 * from the FormPanel it was built with. When it becomes displayable it wires the owner's drag
 * controller to its mouse events and marks the editor live and editable; removal reverses this.
 * After children are painted, it draws the drop guide, the drag outline and the drop-target
 * highlight on top.
 */
package com.bravavex.layout;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JPanel;

public class BorderedPanel extends JPanel implements EditorHost {
	final FormPanel owner;
	
	protected BorderedPanel(FormPanel owner){
		this.owner = owner;
	}
	
	public FormPanel getEditor(){
		return owner;
	}

	public void addNotify(){
		super.addNotify();
		// The controller is created once and kept, so removeNotify unregisters the same instance
		// that was added here.
		if (owner.controller == null){
			owner.controller = new DragHandler(owner);
		}
		addMouseListener(owner.controller);
		addMouseMotionListener(owner.controller);
		owner.live = true;
		owner.syncMenuItems();
		owner.onEditableChanged(true);
		if (owner.statusBar == null) return;
		owner.statusBar.populate(owner);
	}

	public void removeNotify(){
		super.removeNotify();
        removeMouseListener(owner.controller);
        removeMouseMotionListener(owner.controller);
        owner.live = false;
        owner.onEditableChanged(false);
	}
	/**
	 * 取得对应的编辑器。
	 */
	public FormPanel getOwnerPanel(){
		return owner;
	}
	/**
	 * 每当绘制完成组件后，再绘制对齐线。
	 */
	public void paint(Graphics g){
        super.paint(g);
        if (owner.repaintEnabled && owner.dropPoint != null){
            g.setColor(owner.borderColor);
            // While dragging, the guide is a horizontal line at dropPoint.y across the full width;
            // otherwise it is a vertical line at dropPoint.x down the full height.
            if (owner.dragging){
            	g.drawRect(0, owner.dropPoint.y, getWidth(), 1);
            } else {
            	g.drawRect(owner.dropPoint.x, 0, 1, getHeight());
            }
        }
		if (owner.selectable && owner.draggedItem != null){
        	g.setColor(owner.normalColor);
        	g.drawRect(owner.dragBounds.x, owner.dragBounds.y, owner.dragBounds.width, owner.dragBounds.height);
		}
		if (owner.dropTarget != null){
			g.setColor(owner.highlightColor);
			g.drawRect(owner.dropTarget.getX(), owner.dropTarget.getY(), owner.dropTarget.getWidth(), owner.dropTarget.getHeight());
			// The inner rectangle is inset one pixel per side, giving a two-pixel border: a target
			// at (10,10) sized 50x20 draws (10,10,50,20), then (11,11,48,18).
			g.drawRect(owner.dropTarget.getX() + 1, owner.dropTarget.getY() + 1, owner.dropTarget.getWidth() - 2, owner.dropTarget.getHeight() - 2);
		}
	}
	/**
	 * 每当绘制完成组件后，在编辑模式下再绘制间隔线。
	 */
	public void paintComponent(Graphics g){
        super.paintComponent(g);
		if (!owner.editable) return;
		for(int i=0; i<getComponentCount(); i++){
			Component component = getComponent(i);
			if (!(component instanceof EditorItem)) continue;
			g.setColor(Color.gray);
			// Both separators fall just outside the item's bounds, so the item painted afterwards
			// does not cover them.
			g.drawRect(component.getX() + component.getWidth() + 1, component.getY() + 4, 1, component.getHeight() - 3);
			g.drawRect(component.getX() + 3, component.getY() + component.getHeight(), component.getWidth() - 2, 1);
		}
	}
}
