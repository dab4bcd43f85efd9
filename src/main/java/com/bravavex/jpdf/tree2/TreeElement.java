package com.bravavex.jpdf.tree2;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.model.PdfArray;
import com.bravavex.jpdf.model.PdfDictionary;
import com.bravavex.jpdf.model.PdfName;
import com.bravavex.jpdf.model.PdfObject;

import java.io.IOException;

/**
 * A node of a name or number tree: a dictionary with an optional /Limits
 * array [least greatest] of the keys below it and a parent node.
 */
public abstract class TreeElement extends PdfDictionary implements Node2 {

    /** Obfuscator counter; stays 0. */
    public static int flag;

    static final PdfName LIMITS = PdfName.forName("Limits");

    private Node2 parent;

    TreeElement() {
    }

    TreeElement(TreeElement impl) {
        super(impl);
        parent = impl.parent;
    }

    public Node2 getParent() {
        return parent;
    }

    public void setParent(Node2 parent) {
        this.parent = parent;
    }

    /** Empties the node. */
    public void reset() throws PdfException, IOException {
        remove(LIMITS);
    }

    public PdfObject getLowerLimit() throws PdfException, IOException {
        PdfArray limits = (PdfArray) get(LIMITS);
        return limits == null || limits.size() < 2 ? null : limits.get(0);
    }

    public PdfObject getUpperLimit() throws PdfException, IOException {
        PdfArray limits = (PdfArray) get(LIMITS);
        return limits == null || limits.size() < 2 ? null : limits.get(1);
    }

    public void setLimits(PdfObject least, PdfObject greatest) throws PdfException, IOException {
        PdfArray limits = new PdfArray(2);
        limits.add(least.copy());
        limits.add(greatest.copy());
        put(LIMITS, limits);
    }

    /** -1 when the key is below the limits, 1 when above, 0 within (or without limits). */
    public int compareToLimits(PdfObject key) throws PdfException, IOException {
        PdfObject least = getLowerLimit();
        PdfObject greatest = getUpperLimit();
        if (least == null || greatest == null)
            return 0;
        if (((Comparable) key).compareTo(least) < 0)
            return -1;
        if (((Comparable) key).compareTo(greatest) > 0)
            return 1;
        return 0;
    }

    /**
     * Widens the limits so they hold the key, and the limits of the
     * ancestors; tells whether the limits changed.
     */
    public boolean updateLimits(PdfObject key) throws PdfException, IOException {
        PdfObject least = getLowerLimit();
        PdfObject greatest = getUpperLimit();
        boolean changed = false;
        if (least == null || ((Comparable) key).compareTo(least) < 0) {
            least = key;
            changed = true;
        }
        if (greatest == null || ((Comparable) key).compareTo(greatest) > 0) {
            greatest = key;
            changed = true;
        }
        if (changed) {
            setLimits(least, greatest);
            if (parent instanceof TreeElement && parent instanceof SortedNode)
                ((TreeElement) parent).updateLimits(key);
        }
        return changed;
    }
}
