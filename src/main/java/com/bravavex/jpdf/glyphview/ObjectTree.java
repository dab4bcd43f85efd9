package com.bravavex.jpdf.glyphview;

import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.TreeModel;

/**
 * A tree of PDF objects with a popup menu.
 */
class ObjectTree extends JTree {
    final JPopupMenu popupMenu = new JPopupMenu();

    ObjectTree(TreeModel model) {
        super(model);
        addMouseListener(new PopupMouseListener(this));
    }
}
