package com.bravavex.jpdf.outline;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.model.DocumentInfo;
import com.bravavex.jpdf.model.PdfDocument;
import com.bravavex.jpdf.model.PdfObject;
import com.bravavex.jpdf.model.PdfString;
import com.bravavex.jpdf.model.codec.ElementCodec;
import com.bravavex.jpdf.pdf.dict.ColorSpaceDict;
import com.bravavex.jpdf.tree.PdfNode;
import com.bravavex.jpdf.pdf.dict.PatternDict;
import com.bravavex.jpdf.annotation2.Page;
import com.bravavex.jpdf.annotation2.PageNode;
import com.bravavex.jpdf.core.BookmarkHandler;
import com.bravavex.jpdf.recent.IconTreeNode;
import com.bravavex.jpdf.recent.Mnemonics;
import com.bravavex.jpdf.recent.OutlineTree;

import java.awt.BorderLayout;
import java.io.IOException;

import javax.swing.JScrollPane;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.DefaultMutableTreeNode;

public final class OutlineView extends BasePanel
{
    public static final String SELECTION_PROPERTY;
    private OutlineTree tree = new OutlineTree ();
    
    static {
        char[] op = "`m#:".toCharArray(); // "goTo"
        int len = op.length;

        for (int ix = 0; len > ix; ++ix) {
            switch (ix % 5) {
            case (0):
                op[ix] ^= 7;
                break;
            case (1):
                op[ix] ^= 2;
                break;
            case (2):
                op[ix] ^= 'w';
                break;
            case (3):
                op[ix] ^= 'U';
                break;
            case (4):
                op[ix] ^= '8';
                break;
            }
        }

        SELECTION_PROPERTY = new String(op).intern();
    }
    public OutlineView()
    {
        tree.addTreeSelectionListener (new OutlineSelectionListener (this));
        tree.setRootVisible (false);
        setLayout (new BorderLayout());
        JScrollPane pane = new JScrollPane (tree);
        tree.setBackground (getBackground());
        add (pane, labels[0]);
    }

    private void addNodes(IconTreeNode parentNode, PdfNode outline)
        throws PdfException, IOException
    {
        if(parentNode != null)
        {
            PdfNode entry = outline;
            while(entry != null)
            {
                String title = entry.getName();
                OutlineNode kid = new OutlineNode (title, entry);
                tree.addChild (parentNode, kid);
                PdfNode next = entry;
                if(!BasePanel.enabled)
                {
                    if(next.hasChildren())
                        addNodes(kid, entry.getFirstChild());
                    next = entry.getNext();
                }
                // an entry whose successor is itself ends the chain
                if(BasePanel.enabled || next == entry)
                    entry = null;
                else
                    entry = next;
            }
            return;
        }
        OutlineNode root = new OutlineNode (outline.getName(), outline);
        tree.setRoot (root);
        addNodes(root, outline.getFirstChild());
        addNodes(tree.getRoot(), outline.getNext());
    }

    protected void doFlush()
    {
        tree.clear();
    }

    protected void doLoad(PdfDocument doc)
        throws PdfException, IOException
    {
        if(BasePanel.enabled)
            return;
        try
        {
            if(doc.getCatalog().hasStructure())
            {
                String title = Messages.get (labels[1]);
                DocumentInfo info = doc.getCatalog().getInfo();
                if(info != null)
                {
                    PdfString keywords = info.getTitle(); // the root shows the document title
                    if(keywords != null && keywords.toString().length() > 0)
                        title = keywords.toString();
                }
                IconTreeNode parent = new IconTreeNode (title);
                tree.setRoot (parent);
                tree.setRootVisible (true);
                addNodes(parent, new BookmarkHandler(doc).getOutline().getRootNode());
            }
        }
        catch (PdfException ex)
        {
            flush();
            throw ex;
        }
        finally
        {
            tree.finishLoad();
        }
    }

    protected void onSelectionChanged(TreeSelectionEvent event)
    {
        Object obj = tree.getLastSelectedPathComponent();
        if(!BasePanel.enabled && !(obj instanceof DefaultMutableTreeNode))
            return;
        Object item = ((DefaultMutableTreeNode) obj).getUserObject();
        if(!(item instanceof PdfNode))
            return;
        // the tree holds the outline nodes; their dictionaries give the destination
        PdfObject dict = com.bravavex.jpdf.pdf.dict.ObjectFactory.getInstance().toObject((PdfNode) item);
        try
        {
            ElementCodec content = null;
            boolean matches = ColorSpaceDict.isColorSpace(dict);
            if(!BasePanel.enabled && matches)
            {
                ColorSpaceDict space = (ColorSpaceDict) dict;
                content = space.getColorSpace();
            } else
            {
                if(!BasePanel.enabled)
                    matches = PatternDict.isPattern(dict);
                if(matches)
                {
                    PatternDict pat = (PatternDict) dict;
                    PageNode target = pat.getPattern();
                    if(BasePanel.enabled || Page.isPage(target))
                    {
                        Page page = (Page) target;
                        content = page.getContents();
                    }
                }
            }
            if(content != null)
                firePropertyChange(SELECTION_PROPERTY, null, content);
        }
        catch (Exception ex)
        {
            StringBuffer src = new StringBuffer (labels[2]);
            String desc = ex.toString();
            String message = src.append (desc).toString();
            Mnemonics.showError (this, message);
        }
    }

    private static final String labels[];

    static {
        char[] op = "Dg\u0019!]u".toCharArray(); // "Center"
        int len = op.length;

        for (int ix = 0; len > ix; ++ix) {
            switch (ix % 5) {
            case (0):
                op[ix] ^= 7;
                break;
            case (1):
                op[ix] ^= 2;
                break;
            case (2):
                op[ix] ^= 'w';
                break;
            case (3):
                op[ix] ^= 'U';
                break;
            case (4):
                op[ix] ^= '8';
                break;
            }
        }

        String s0 = new String(op).intern();
        op = "Hw\u00039Qig!<]p,\u0015:Wlo\u0016'St".toCharArray(); // "OutlineView.bookmarks"
        len = op.length;

        for (int ix = 0; len > ix; ++ix) {
            switch (ix % 5) {
            case (0):
                op[ix] ^= 7;
                break;
            case (1):
                op[ix] ^= 2;
                break;
            case (2):
                op[ix] ^= 'w';
                break;
            case (3):
                op[ix] ^= 'U';
                break;
            case (4):
                op[ix] ^= '8';
                break;
            }
        }

        String s1 = new String(op).intern();
        op = "Dc\u0019;Ws\"\u0010:\u0018smW!Pb\"\u0015:Wlo\u0016'S=\"".toCharArray(); // "Cannot go to the bookmark: "
        len = op.length;

        for (int ix = 0; len > ix; ++ix) {
            switch (ix % 5) {
            case (0):
                op[ix] ^= 7;
                break;
            case (1):
                op[ix] ^= 2;
                break;
            case (2):
                op[ix] ^= 'w';
                break;
            case (3):
                op[ix] ^= 'U';
                break;
            case (4):
                op[ix] ^= '8';
                break;
            }
        }

        String s2 = new String(op).intern();

        labels = new String[] {
                    s0, s1, s2
                };
    }
}
