package com.bravavex.jpdf.outline;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.graphics2.PageRenderer;
import com.bravavex.jpdf.graphics2.RenderOptions;
import com.bravavex.jpdf.model.PageContent;
import com.bravavex.jpdf.model.PdfDocument;
import com.bravavex.jpdf.view.scroll.PageComponent;
import com.bravavex.jpdf.view.scroll.PageGridPanel;
import com.bravavex.jpdf.view.scroll.PageScrollPane;
import com.bravavex.jpdf.view.scroll.PageView;
import com.bravavex.jpdf.view.scroll.PageView2;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;

public final class ThumbnailView extends BasePanel
    implements PageComponent
{
    public static final String PAGE_PROPERTY;
    private PageRenderer renderer;
    private PageGridPanel thumbnailPanel;
    private JScrollPane scrollPane;
    private static final String PANE_CONSTRAINT;

    static {

        char[] op = "\u0000p9\u001b\u00191".toCharArray(); // "Center"
        int len = op.length;

        for (int ix = 0; len > ix; ++ix) {
            switch (ix % 5) {
            case (0):
                op[ix] ^= 'C';
                break;
            case (1):
                op[ix] ^= 21;
                break;
            case (2):
                op[ix] ^= 'W';
                break;
            case (3):
                op[ix] ^= 111;
                break;
            case (4):
                op[ix] ^= '|';
                break;
            }
        }

        String s0 = new String(op).intern();
        PANE_CONSTRAINT = s0;
        op = "$z\u0003\u0000,\"r2".toCharArray(); // "goToPage"
        len = op.length;

        for (int ix = 0; len > ix; ++ix) {
            switch (ix % 5) {
            case (0):
                op[ix] ^= 'C';
                break;
            case (1):
                op[ix] ^= 21;
                break;
            case (2):
                op[ix] ^= 'W';
                break;
            case (3):
                op[ix] ^= 111;
                break;
            case (4):
                op[ix] ^= '|';
                break;
            }
        }

        String s1 = new String(op).intern();
        PAGE_PROPERTY = s1;
    }

    public ThumbnailView()
    {
        setLayout(new BorderLayout());
        RenderOptions options = new RenderOptions(false);
        options.setVerbose(false);
        options.setPrintable(true);
        options.setEnabled(false);
        renderer = new PageRenderer(options);
        thumbnailPanel = new PageGridPanel();
        thumbnailPanel.setGrid(2, 5);
        thumbnailPanel.setSpacing(1);
        thumbnailPanel.setBackground(getBackground());
        scrollPane = new PageScrollPane(thumbnailPanel);
        scrollPane.setBorder(BorderFactory.createEmptyBorder());
        add(scrollPane, PANE_CONSTRAINT);
    }

    void onThumbnailClicked(MouseEvent event)
    {
        PageView view = (PageView)event.getSource();
        int pageno = view.getPageIndex();
        selectPage(pageno);
        firePropertyChange(PAGE_PROPERTY, null, new Integer(pageno));
    }

    public void selectPage(int pageno)
    {
        PageCell cell = findSelected();
        if(!BasePanel.enabled)
        {
            if(cell != null)
            {
                cell.setSelected(false);
                cell.repaint();
            }
            pageno--;
        }
        if(!BasePanel.enabled)
        {
            if(pageno >= thumbnailPanel.getComponentCount())
                return;
            cell = (PageCell)thumbnailPanel.getComponent(pageno);
            cell.setSelected(true);
            cell.repaint();
        }
        Rectangle bounds = cell.getBounds();
        JScrollBar bar = scrollPane.getVerticalScrollBar();
        int from = bar.getValue();
        int to = from + bar.getVisibleAmount();
        int top = bounds.y;
        int edge = top;
        int limit = from;
        if(!BasePanel.enabled)
        {
            // the cell starts above the visible area
            if(top < from)
            {
                bar.setValue(top);
                return;
            }
            edge = top + bounds.height;
            limit = to;
        }

        int slop = edge - limit;
        if(slop > 0)
            bar.setValue(from + slop);
    }

    private PageCell findSelected()
    {
        for(int pn = thumbnailPanel.getComponentCount(); --pn >= 0;)
        {
            PageCell cell = (PageCell)thumbnailPanel.getComponent(pn);
            if(cell.isSelected())
                return cell;
        }

        return null;
    }

    protected void doFlush()
    {
        renderer.clear();
        thumbnailPanel.removeAll();
    }

    protected void doLoad(PdfDocument doc)
        throws PdfException, IOException
    {
        doFlush();
        PageContent node = doc.getPageList(true).getPage(1);
        while(node != null)
        {
            PageView view = new PageView(node, renderer);
            PageCell cell = new PageCell(view);
            view.addMouseListener(new ThumbnailClickListener(this));
            thumbnailPanel.add(cell);
            node = node.getNext();
        }
    }

    public void flushCache()
    {
        renderer.clear();
    }

    public boolean isInteractive()
    {
        return false;
    }

    public int getPageIndex()
    {
        return PageView2.MODE_SINGLE;
    }

    public Rectangle getPageBounds()
    {
        return null;
    }

    public void setPosition(int over, int up)
    {
    }

    public void setCursor(Cursor cursor)
    {
    }

}
