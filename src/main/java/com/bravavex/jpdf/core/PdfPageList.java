package com.bravavex.jpdf.core;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.model.IndirectReference;
import com.bravavex.jpdf.model.Page;
import com.bravavex.jpdf.model.PageContent;
import com.bravavex.jpdf.model.PageTree;
import com.bravavex.jpdf.model.PdfArray;
import com.bravavex.jpdf.model.PdfDocument;
import com.bravavex.jpdf.model.PdfNames;
import com.bravavex.jpdf.model.PdfObject;
import com.bravavex.jpdf.model.PdfRectangle;
import com.bravavex.jpdf.parser.Constants;

import java.awt.print.PageFormat;
import java.io.IOException;
import java.util.ArrayList;

/**
 * The pages of a document, reached through its page tree.
 */
public final class PdfPageList extends Handler {

    /**
     * The name of this Handler
     */
    public static final String handlerName = "PageList";

    /**
     * Whether the pages were changed
     */
    private boolean dirty = false;

    public PdfPageList(PdfDocument document) {
        super(document);
    }

    public String getName() {
        return handlerName;
    }

    /**
     * Returns the root of the page tree.
     */
    public PageTree getRoot() throws IOException, PdfException {
        return resource.getPageRoot();
    }

    /**
     * Returns the catalog, the dictionary the page tree hangs from.
     */
    public Page getRootPage() throws IOException, PdfException {
        return resource.getCatalog();
    }

    public int getPageCount() {
        return resource.getNumberOfPages();
    }

    /**
     * Returns the page with the number (1 for the first page), or null.
     */
    public PageContent getPage(int number) throws IOException, PdfException {
        PageTree node = getRoot();
        int skip = number - 1;
        if (node == null || skip < 0) {
            return null;
        }
        while (true) {
            PdfArray kids = node.getKids();
            PageTree next = null;
            for (int i = 0; kids != null && i < kids.size() && next == null; i++) {
                PdfObject kid = kids.get(i, Constants.PAGES);
                if (kid instanceof PageTree) {
                    int count = ((PageTree) kid).getCount();
                    if (skip < count) {
                        next = (PageTree) kid;
                    } else {
                        skip -= count;
                    }
                } else if (kid instanceof PageContent) {
                    if (skip == 0) {
                        return (PageContent) kid;
                    }
                    skip--;
                }
            }
            if (next == null) {
                return null;
            }
            node = next;
        }
    }

    /**
     * Returns all pages, in their order.
     */
    public ArrayList getList() throws IOException, PdfException {
        ArrayList pages = new ArrayList();
        PageContent page = getPage(1);
        while (page != null) {
            pages.add(page);
            page = page.getNext();
        }
        return pages;
    }

    /**
     * Adds a new, empty page of the format after the last page.
     */
    public PageContent addPage(PageFormat format) throws IOException, PdfException {
        return addPage(format, getPageCount() + 1);
    }

    /**
     * Adds a new, empty page of the format, which gets the number given
     * (1 for the first page).
     */
    public PageContent addPage(PageFormat format, int number) throws IOException, PdfException {
        PageTree parent = getRoot();
        int index = parent.getKids().size();
        PageContent before = getPage(number);
        if (before != null) {
            parent = before.getParent();
            PdfArray kids = parent.getKids();
            IndirectReference ref = before.getDict();
            for (int i = 0; i < kids.size(); i++) {
                if (kids.getItem(i).equals(ref)) {
                    index = i;
                }
            }
        }
        PageContent page = new PageContent();
        page.setDocument(resource);
        resource.register(page);
        page.setType(PdfNames.PAGE);
        page.setBox(new PdfRectangle(0, 0, format.getWidth(), format.getHeight()));
        page.setParent(parent);
        PdfArray kids = parent.getKids();
        kids.insert(index, page);
        parent.setKids(kids);
        parent.updateCount(1);
        dirty = true;
        return page;
    }

    /**
     * Removes the page with the number (1 for the first page).
     */
    public void removePage(int number) throws IOException, PdfException {
        PageContent page = getPage(number);
        if (page == null) {
            return;
        }
        PageTree parent = page.getParent();
        PdfArray kids = parent.getKids();
        kids.remove(page);
        parent.setKids(kids);
        parent.updateCount(-1);
        dirty = true;
    }

    /**
     * Adds a copy of the page with the number after the last page; the copy shares the page's
     * contents, resources and boxes.
     */
    public PageContent copyPage(int number) throws IOException, PdfException {
        PageContent source = getPage(number);
        PageContent page = addPage(source.getPageFormat());
        java.util.Iterator entries = source.entryIterator();
        while (entries.hasNext()) {
            java.util.Map.Entry entry = (java.util.Map.Entry) entries.next();
            PdfObject value = (PdfObject) entry.getValue();
            if (!PdfNames.PARENT.equals(entry.getKey())) {
                page.put((com.bravavex.jpdf.model.PdfName) entry.getKey(),
                        IndirectReference.isOfType(value) ? value : value.copy());
            }
        }
        return page;
    }

    /**
     * Moves the page with the number so that it gets the number <code>to</code> (1 for the first page).
     */
    public void movePage(int from, int to) throws IOException, PdfException {
        PageContent page = getPage(from);
        if (page == null || from == to || to < 1 || to > getPageCount()) {
            return;
        }
        removePage(from);
        PageContent before = getPage(to);
        PageTree parent = before == null ? getRoot() : before.getParent();
        PdfArray kids = parent.getKids();
        int index = kids.size();
        for (int i = 0; before != null && i < kids.size(); i++) {
            if (kids.getItem(i).equals(before.getDict())) {
                index = i;
            }
        }
        kids.insert(index, page);
        parent.setKids(kids);
        parent.updateCount(1);
        page.setParent(parent);
        dirty = true;
    }

    public boolean isDirty() {
        return dirty;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }
}
