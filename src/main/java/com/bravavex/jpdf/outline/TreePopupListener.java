/*
 * Listens for the popup-trigger mouse event on press or release and opens the owning panel's popup
 * menu at the pointer.
 */
package com.bravavex.jpdf.outline;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.tree.TreePath;

final class TreePopupListener extends MouseAdapter
{
    final TreePanel owner;

    TreePopupListener(TreePanel treePanel)
    {
        owner = treePanel;
    }

    public void mousePressed(MouseEvent event)
    {
        showPopup(event);
    }

    public void mouseReleased(MouseEvent event)
    {
        showPopup(event);
    }

    private void showPopup(MouseEvent event)
    {
        if(event.isPopupTrigger())
        {
            TreePath path = owner.tree.getPathForLocation(event.getX(), event.getY());
            // Unless the flag is set, the menu acts on the row under the pointer: that row is
            // selected first, and a click away from any row clears the selection and shows no
            // menu.
            if(!BasePanel.enabled)
            {
                owner.tree.setSelectionPath(path);
                if(path == null)
                    return;
            }
            owner.popupMenu.show((JComponent)event.getSource(), event.getX(), event.getY());
        }
    }
}
