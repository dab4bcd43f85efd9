/*
 * Shows the owner's popup menu where the mouse is when a press or release is the popup trigger.
 * Both events are checked because platforms differ on which one triggers.
 */
package com.bravavex.jpdf.outline;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.tree.TreePath;

final class TablePopupListener extends MouseAdapter
{
    final TreeView owner;

    TablePopupListener(TreeView treeView)
    {
        owner = treeView;
    }

    public void mousePressed(MouseEvent event)
    {
        showPopup(event);
    }

    public void mouseReleased(MouseEvent event)
    {
        showPopup(event);
    }

    public void showPopup(MouseEvent event)
    {
        if(event.isPopupTrigger())
        {
            TreePath path = owner.tree.getPathForLocation(event.getX(), event.getY());
            // When the flag is off, the row under the pointer becomes the selection, and a click
            // on empty space clears the selection and shows no menu.
            if(!BasePanel.enabled)
            {
                owner.tree.setSelectionPath(path);
                if(path == null)
                    return;
            }
            // The coordinates are relative to the event's source component.
            owner.popupMenu.show((JComponent)event.getSource(), event.getX(), event.getY());
        }
    }
}
