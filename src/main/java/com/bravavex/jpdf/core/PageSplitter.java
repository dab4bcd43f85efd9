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

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Provides utility functions for sectioning a pdf file
 * 
 */
final class PageSplitter {
    
    private PageSplitter () {}
    
    /**
     * Creates an new section in the document
     * 
     * @param document not null
     * @param pageNumber actual page number after the new pages
     * @param content page content object
     * @param mediaBox page media box
     * @return always null
     * @throws PdfException
     * @throws IOException
     */
    private static IndirectReference createSection(
            PdfDocument document,
            int pageNumber,
            PageContent content,
            PdfRectangle mediaBox)
            throws PdfException, IOException {
        if (pageNumber < 1)
            throw new PdfException(strings[1]);
        else if (pageNumber > (document.getNumberOfPages()+1))
            throw new PdfException(strings[0]);
        int max = document.getNumberOfPages(); // pages
        ArrayList pages = new ArrayList(max+1);
        ArrayList boxes = new ArrayList(max+1);
        
        for (int i = 1; i <= max; i++) {
            pages.add(document.getPageList(true).getPage(i).getDict());
            boxes.add(document.getPageList(true).getPage(i).getInherited(PdfNames.MEDIA_BOX));
        }
        pages.add(pageNumber-1, content.getDict());
        boxes.add(pageNumber-1, mediaBox);
        PageTree parent = buildPageTree(pages);
        attachPages(document, parent, boxes);
        pages.clear();
        boxes.clear();
        return null;
    }
    
    /**
     * Creates new sections in the document containing new pages
     * 
     * @param document not null
     * @param pageNumber actual page number after new pages
     * @param objects page contents
     * @param boxes page dimensions
     * @return an array with one entry per new page
     * @throws PdfException
     * @throws IOException
     */
    static IndirectReference[] createSections(
            PdfDocument document,
            int pageNumber,
            PageContent[] objects,
            PdfRectangle[] boxes) throws PdfException, IOException {
        IndirectReference[] refs = new IndirectReference[objects.length];
        for (int i = 0; i < objects.length; i++)
            refs[i] = createSection(document, pageNumber+i,
                objects[i], boxes[i]);
        return refs;
    }
    
    /**
     * Creates new sections after the last page in the document
     * 
     * @param document not null
     * @param objects page objects
     * @param boxes page dimensions
     * @return an array with one entry per new page
     * @throws PdfException
     * @throws IOException
     */
    static IndirectReference[] createSectionsAfterLast(
            PdfDocument document,
            PageContent[] objects,
            PdfRectangle[] boxes) throws PdfException, IOException {
        int pageNumber = document.getNumberOfPages()+1;
        IndirectReference[] refs = new IndirectReference[objects.length];
        for (int i = 0; i < objects.length; i++)
            refs[i] = createSection(document, pageNumber+i,
                objects[i], boxes[i]);
        return refs;
    }
    
    private static void attachPages(
            PdfDocument document,
            PageTree parent,
            ArrayList pages) throws PdfException, IOException {
        Page root = document.getCatalog();
        root.put(PdfNames.PAGES, parent);
        document.getPageList().setDirty(true);
        PdfArray kids = parent.getKids();
        for (int i = 0; i < kids.size(); i++) {
            PageContent obj = (PageContent )kids.get(i);
            obj.put(PdfNames.PARENT, parent);
            obj.put(PdfNames.MEDIA_BOX, (PdfObject )pages.get(i));
        }
    }
    
    private static PageTree buildPageTree(ArrayList list)
    	throws PdfException, IOException {
        PageTree pageTree = new PageTree();
        PdfArray kids = new PdfArray();
        for (Iterator iter = list.iterator(); iter.hasNext();)
            kids.add((IndirectReference )iter.next());
        pageTree.setKids(kids);
        pageTree.setCount(list.size());
        return pageTree;
    }
    
	private static final String[] strings = new String[] {
	        /* 0 */ __(""),
	        /* 1 */ __(""),
	    };
    private static String __(String s) {
        char[] c = s.toCharArray();
        for (int i = 0, l = c.length; i < l; i++) {
            c[i] ^= key(i);
        }
        return new String(c).intern();
    }

    private static int key(int i) {
        switch (i % 5) {
            case 0: return 0x34;
            case 1: return 0x62;
            case 2: return 0x14;
            case 3: return 0x0F;
            case 4: return 0x3B;
        }
    	return 0; // unreachable
    }
}
