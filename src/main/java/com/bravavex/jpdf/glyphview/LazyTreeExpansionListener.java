package com.bravavex.jpdf.glyphview;

import java.awt.Cursor;
import java.util.Enumeration;

import javax.swing.JFrame;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

import com.bravavex.jpdf.recent.Mnemonics;

/**
 * Tells the tree model about the children of a lazily populated node when that node is expanded.
 * The frame is disabled and shows a wait cursor meanwhile.
 */
final class LazyTreeExpansionListener implements TreeExpansionListener
{
    private DefaultTreeModel treeModel;
    private JFrame           frame;


    public LazyTreeExpansionListener(DefaultTreeModel treeModel, JFrame frame)
    {
        this.treeModel = treeModel;
        this.frame = frame;
    }

    public void treeCollapsed(TreeExpansionEvent treeExpansionEvent)
    {
    }

    public void treeExpanded(TreeExpansionEvent treeExpansionEvent)
    {
        final LazyTreeNode nd=(LazyTreeNode)treeExpansionEvent.getPath().getLastPathComponent();
        final Cursor cursor=Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
        frame.setCursor(cursor);
        frame.setEnabled(false);
        try {
            if (nd.childrenPending()) { // node children still have to be announced to the model
                //gather the child indexes and notify the model
                final int[] childIndices=new int[nd.getChildCount()];
                Enumeration enumeration = nd.children();
                int i=0;
                while(enumeration.hasMoreElements()) {
                    TreeNode childNode = (TreeNode)enumeration.nextElement();
                    childIndices[i++]= nd.getIndex(childNode);
                }
                treeModel.nodesWereInserted(nd, childIndices);
            }
        }
        catch (Exception e) {
            Mnemonics.showError(e);
        }
        frame.setEnabled(true);
        frame.setCursor(Cursor.getDefaultCursor());
    }

}
