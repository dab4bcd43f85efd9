/*
 * Mouse listener for an ObjectTree that selects the row under the cursor and shows the tree's
 * popup menu there. Both press and release are checked because platforms differ in which of the
 * two reports isPopupTrigger.
 */
package com.bravavex.jpdf.glyphview;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.tree.TreePath;

/**
 * Selects the tree node under the mouse and shows the tree's popup menu.
 */
final class PopupMouseListener extends MouseAdapter{
    final ObjectTree tree;
    PopupMouseListener(ObjectTree tree){
        this.tree = tree;
    }

    public void mousePressed(MouseEvent e) {
        showPopup( e );
    }

    public void mouseReleased(MouseEvent e) {
        showPopup( e );
    }

    private void showPopup(MouseEvent e) {
        if( e.isPopupTrigger() ){
            TreePath path = tree.getPathForLocation(e.getX(), e.getY());
            // A click on empty space passes a null path, which clears the selection before the
            // method returns without showing a menu.
            tree.setSelectionPath(path);
            if( path == null ) return;
            // The menu opens at the click point in the coordinates of the component that sent the
            // event.
            tree.popupMenu.show((JComponent)e.getSource(), e.getX(), e.getY());
        }
    }
}
