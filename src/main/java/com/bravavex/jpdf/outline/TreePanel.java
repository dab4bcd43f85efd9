package com.bravavex.jpdf.outline;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;

/** A tree in a scroll pane with a popup menu that opens on the node under the mouse.
*/
public class TreePanel extends JPanel
{
    final JTree tree;
    final JPopupMenu popupMenu;

    public TreePanel(JTree tree, JPopupMenu popupMenu)
    {
        super(new BorderLayout());
        this.tree = tree;
        this.popupMenu = popupMenu;
        add(new JScrollPane(tree), BorderLayout.CENTER);
        tree.addMouseListener(this instanceof TreeView ? new TablePopupListener((TreeView) this) : new TreePopupListener(this));
    }
}
