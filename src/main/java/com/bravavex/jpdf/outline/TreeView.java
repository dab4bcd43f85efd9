package com.bravavex.jpdf.outline;

import javax.swing.JPopupMenu;
import javax.swing.JTree;

/** A {@link TreePanel} whose popup menu opens through a {@link TablePopupListener}.
*/
public class TreeView extends TreePanel
{
    public TreeView(JTree tree, JPopupMenu popupMenu)
    {
        super(tree, popupMenu);
    }
}
