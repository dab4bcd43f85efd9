/*
 * Models a dictionary node that links to its parent through the NEXT key, with behaviour switched
 * by one static strictMode flag that this class and Page both read. inheritAttributes attaches a
 * node to a target document and, across documents, recurses up the parent chain.
 */
package com.bravavex.jpdf.annotation2;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.model.PdfDictionary;
import com.bravavex.jpdf.model.PdfDocument;
import com.bravavex.jpdf.model.PdfName;
import com.bravavex.jpdf.model.PdfNames;
import com.bravavex.jpdf.model.PdfObject;
import com.bravavex.jpdf.parser.Constants;

import java.io.IOException;

public class PageNode extends PdfDictionary
{
    public static boolean strictMode;

    public static boolean isPageNode(PdfObject obj)
    {
        // Keeps only the 0x800 bit, so in non-strict mode a PageNode (2304, 0x900) and a Page
        // (2305, 0x901) both leave 0x800 and return true.
        int type = obj.getType() & 0x800;
        if (!strictMode) {
            if (type != 0)
            { return true; }
            type = 0;
        }
        return (type & 1) != 0;
    }


    public PageNode()
    {}

    protected PageNode(PageNode other)
    {
        super(other);
    }

    public PdfObject copy()
    {
        return new PageNode(this);
    }

    public PageNode inheritAttributes(PdfDocument doc)
        throws PdfException, IOException
    {
        boolean s = strictMode;
        PageNode inh = (PageNode)attach(doc, true);
        if (s) {
            // Strict mode returns this node itself, not the result of attach.
            return this;
        }
        if (getDict() == null) {
            return inh;
        }

        // The parent chain is copied along only when moving to another document
        if (getDocument().getId()
            .compareTo(doc.getId()) != 0)
        {
            if (hasParent())
            {
                // The recursion repeats this step for each ancestor until it reaches one without a
                // NEXT key.
                inh.setParent(getParent().inheritAttributes(doc));
            }
        }

        return inh;
    }

    public PageNode getParent()
        throws PdfException, IOException
    {
        // A NEXT value that is not a PageNode fails the cast.
        return (PageNode)get(
            PdfNames.NEXT,
            Constants.DEFAULT_RESOLVER);
    }

    public int getType()
    {
        return 2304;
    }

    public boolean hasParent()
    {
        return containsKey(PdfNames.NEXT);
    }

    public void initialize()
        throws PdfException, IOException
    {
        setType(PdfNames.ACTION);
    }

    protected void setContents(PdfName ref)
        throws PdfException, IOException
    {
        put(PdfNames.S, ref);
    }

    public void setParent(PageNode parent)
        throws PdfException, IOException
    {
        put(PdfNames.NEXT, parent);
    }
}
