package com.bravavex.jpdf.pdf.dict;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.model.PdfDictionary;
import com.bravavex.jpdf.model.PdfDocument;
import com.bravavex.jpdf.model.PdfNames;
import com.bravavex.jpdf.model.PdfNumber;
import com.bravavex.jpdf.model.PdfObject;
import com.bravavex.jpdf.model.PdfString;
import com.bravavex.jpdf.parser.Constants;

import java.io.IOException;

/**
 * A node of the document outline: an outline item (or, through
 * {@link PdfMarkedContent}, the /Outlines root) linked to its parent,
 * siblings and children by /Parent, /Prev, /Next, /First and /Last, with
 * a /Title and a /Count of visible descendants (negative when closed).
 */
public class PdfDictBase extends PdfDictionary {

    /** Obfuscator flag; stays 0. */
    public static int flag;

    public PdfDictBase() {
    }

    protected PdfDictBase(PdfDictBase copy) {
        super(copy);
    }

    public PdfObject copy() {
        return new PdfDictBase(this);
    }

    public int getType() {
        return 4352;
    }

    private PdfDictBase node(PdfObject value) {
        // Values that are not outline nodes read as null, which ends walks along the links.
        return value instanceof PdfDictBase ? (PdfDictBase) value : null;
    }

    public PdfDictBase getParent() throws PdfException, IOException {
        return node(get(PdfNames.PARENT, Constants.OUTLINE_ITEM));
    }

    public PdfDictBase getPrevious() throws PdfException, IOException {
        return node(get(PdfNames.PREV, Constants.OUTLINE_ITEM));
    }

    public PdfDictBase getNext() throws PdfException, IOException {
        return node(get(PdfNames.NEXT, Constants.OUTLINE_ITEM));
    }

    public PdfDictBase getFirstChild() throws PdfException, IOException {
        return node(get(PdfNames.FIRST, Constants.OUTLINE_ITEM));
    }

    public PdfDictBase getLastChild() throws PdfException, IOException {
        return node(get(PdfNames.LAST, Constants.OUTLINE_ITEM));
    }

    /**
     * Only checks that the key is present, not that it resolves to an outline node.
     */
    public boolean hasChildren() {
        return containsKey(PdfNames.FIRST);
    }

    public boolean hasSibling() {
        return containsKey(PdfNames.NEXT);
    }

    public String getName() throws PdfException, IOException {
        PdfObject title = get(PdfNames.TITLE_KEY);
        return title == null ? null : title.toString();
    }

    public void setName(String name) throws PdfException, IOException {
        put(PdfNames.TITLE_KEY, new PdfString(name));
    }

    public boolean isOpen() throws PdfException, IOException {
        PdfObject count = get(PdfNames.COUNT);
        // Only a positive /Count means open. A missing, zero or negative /Count reads as closed.
        return count instanceof PdfNumber && ((PdfNumber) count).intValue() > 0;
    }

    /** Opens or closes the item: the sign of /Count. */
    public void setOpen(boolean open) throws PdfException, IOException {
        // The size is always recounted from the children. A node with no visible descendants gets
        // no /Count.
        int count = Math.abs(countVisible());
        if (count != 0)
            put(PdfNames.COUNT, new PdfNumber(open ? count : -count));
    }

    /** The number of items shown below this node (/Count, or counted). */
    public int getCount() throws PdfException, IOException {
        PdfObject count = get(PdfNames.COUNT);
        // The sign is dropped, so a closed node still reports its size.
        return count instanceof PdfNumber ? Math.abs(((PdfNumber) count).intValue()) : countVisible();
    }

    /** The number of descendants shown when this node is open. */
    private int countVisible() throws PdfException, IOException {
        int count = 0;
        // Each child counts 1, plus its own count only when that child is open. Two children, the
        // first open with 3 shown below it, give 5. The /First and /Next chains must not loop.
        for (PdfDictBase child = getFirstChild(); child != null; child = child.getNext()) {
            count++;
            if (child.isOpen())
                count += child.countVisible();
        }
        return count;
    }

    /** Rewrites /Count of this node and its ancestors. */
    protected void updateCount() throws PdfException, IOException {
        // Runs bottom-up, because each ancestor's count reads the /Count sign of the child
        // rewritten just before it. A node stays closed only if it already had a non-positive
        // /Count and has a parent, so the root is always written positive.
        for (PdfDictBase node = this; node != null; node = node.getParent()) {
            int count = node.countVisible();
            boolean closed = node.containsKey(PdfNames.COUNT) && !node.isOpen() && node.getParent() != null;
            if (count == 0)
                node.remove(PdfNames.COUNT);
            else
                node.put(PdfNames.COUNT, new PdfNumber(closed ? -count : count));
        }
    }

    /** Appends the item as the last child of this node. */
    public void attach(PdfDictBase child) throws PdfException, IOException {
        // The child's links in a former parent or its former siblings are left as they are.
        PdfDictBase last = getLastChild();
        child.put(PdfNames.PARENT, this);
        child.remove(PdfNames.NEXT);
        if (last == null) {
            // The first child has no /Prev. Later children point back to the old last child.
            child.remove(PdfNames.PREV);
            put(PdfNames.FIRST, child);
        } else {
            last.put(PdfNames.NEXT, child);
            child.put(PdfNames.PREV, last);
        }
        put(PdfNames.LAST, child);
        updateCount();
    }

    /** Inserts the item right after this one, under the same parent. */
    public void linkSibling(PdfDictBase next) throws PdfException, IOException {
        // Without a parent, /Count is not updated anywhere.
        PdfDictBase parent = getParent();
        PdfDictBase after = getNext();
        next.put(PdfNames.PARENT, parent);
        next.put(PdfNames.PREV, this);
        next.put(PdfNames.NEXT, after);
        if (after != null)
            after.put(PdfNames.PREV, next);
        put(PdfNames.NEXT, next);
        if (parent != null) {
            if (parent.getLastChild() == this)
                parent.put(PdfNames.LAST, next);
            parent.updateCount();
        }
    }

    /**
     * A copy of this item and its descendants registered with another
     * document; the copy is not linked to a parent or siblings yet.
     */
    public PdfDictBase copyTo(PdfDocument destDoc) throws PdfException, IOException {
        PdfDictBase copy = (PdfDictBase) copy();
        copy.setDict(null);
        copy.setDocument(null);
        // Links and /Count are removed before children are attached. This keeps the copy from
        // pointing into the source tree and lets updateCount treat it as open.
        copy.removeLinks();
        destDoc.addObject(copy);
        for (PdfDictBase child = getFirstChild(); child != null; child = child.getNext())
            copy.attach(child.copyTo(destDoc));
        // Closing is reapplied after the children exist, because setOpen writes nothing while
        // there are no descendants to count.
        if (containsKey(PdfNames.COUNT) && !isOpen())
            copy.setOpen(false);
        return copy;
    }

    private void removeLinks() throws PdfException, IOException {
        remove(PdfNames.PARENT);
        remove(PdfNames.PREV);
        remove(PdfNames.NEXT);
        remove(PdfNames.FIRST);
        remove(PdfNames.LAST);
        remove(PdfNames.COUNT);
    }
}
