/*
 * Models a page tree node as a dictionary holding Count, Kids and Parent entries. Parent links let
 * a node inherit Resources from its ancestors and let updateCount push a page-count change up to
 * the root, so setParent must be called before a child's count is adjusted through it.
 */
package com.bravavex.jpdf.model;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.parser.Constants;

import java.io.IOException;

public final class PageTree extends PdfDictionary {
    /**
     * When PdfReferencedObject.enabled is false, this is true only for the type code 269 that
     * getType here returns; otherwise only the low bit of the code is tested.
     */
    public static final boolean isPages(PdfObject obj) {
        int result = obj.getType();
        if (!PdfReferencedObject.enabled) {
            return (((result == 269 ? 1 : 0) & 1) != 0);
        }
        return (((result & 1) != 0 ? 1 : 0) & 1) != 0;
    }

    public PageTree() throws IOException, PdfException {
        setType(PdfNames.PAGES);
    }

    private PageTree(PageTree paramPageTree) {
        super(paramPageTree);
    }

    public PdfObject copy() {
        return new PageTree(this);
    }

    public int getCount() throws PdfException, IOException {
        return ((PdfNumber) get(PdfNames.COUNT)).intValue();
    }

    public PdfArray getKids() throws PdfException, IOException {
        return (PdfArray) get(PdfNames.KIDS);
    }

    /**
     * With the flag off, a missing or NullObject Parent yields null, which marks the root of the
     * tree.
     */
    public PageTree getParent() throws PdfException, IOException {
        PdfObject parent = get(PdfNames.PARENT, Constants.PAGE_TREE_TYPE);
        PdfObject result = parent;
        if (!PdfReferencedObject.enabled) {
            if ((result != null) &&
                    (!NullObject.isNullObject(result))) {
                result = parent;
            } else {
                return null;
            }
        }
        return (PageTree) result;
    }

    /**
     * When this node has no Resources, the lookup climbs Parent links until an ancestor has them,
     * and returns null once it reaches the root.
     */
    public BitmapPageBuilder getResources()
            throws IOException, PdfException {
        BitmapPageBuilder result = (BitmapPageBuilder) get(PdfNames.RESOURCES, Constants.RESOURCES_TYPE);
        if (!PdfReferencedObject.enabled) {
            if (result == null) {
                PageTree parent = getParent();
                if (!PdfReferencedObject.enabled) {
                    if (parent == null) {
                        return null;
                    }
                }
                return parent.getResources();
            }
        }
        return result;
    }

    public final int getType() {
        return 269;
    }

    public boolean hasParent() {
        return containsKey(PdfNames.PARENT);
    }

    /**
     * Adds the delta here and in every ancestor: for example, updateCount(2) on a child with Count
     * 3 under a root with Count 10 leaves 5 and 12, stopping at the node that has no Parent.
     */
    public void updateCount(int paramInt) throws PdfException, IOException {
        setCount(getCount() + paramInt);
        PageTree target = this;
        if (!PdfReferencedObject.enabled) {
            if (!target.hasParent()) {
                return;
            }
            target = getParent();
        }
        target.updateCount(paramInt);
    }

    public void setCount(int paramInt) throws PdfException, IOException {
        put(PdfNames.COUNT, new PdfNumber(paramInt));
    }

    public void setKids(PdfArray paramPdfArray) throws PdfException, IOException {
        put(PdfNames.KIDS, paramPdfArray);
    }

    public void setParent(PageTree paramPageTree) throws PdfException, IOException {
        put(PdfNames.PARENT, paramPageTree);
    }
}
