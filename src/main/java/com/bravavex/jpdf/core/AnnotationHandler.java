/*
 * Collects the annotation dictionaries of one page. The page is looked up by its number, its
 * annotation array is read, and each entry is resolved as an annotation object and added to a new
 * list.
 */
package com.bravavex.jpdf.core;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.model.PageContent;
import com.bravavex.jpdf.model.PdfArray;
import com.bravavex.jpdf.model.PdfDocument;
import com.bravavex.jpdf.parser.Constants;

import java.io.IOException;
import java.util.ArrayList;

/**
 * The annotations of the pages of a document.
 */
public final class AnnotationHandler extends Handler {

    public static final String handlerName = "Annotations";

    public AnnotationHandler(PdfDocument document) {
        super(document);
    }

    public String getName() {
        return handlerName;
    }

    /** The annotation dictionaries of a page (1 for the first page). */
    public ArrayList getAnnotations(int pageNumber) throws PdfException, IOException {
        // A fresh list is built on each call, so callers such as the link filter may remove
        // entries from it.
        ArrayList annotations = new ArrayList();
        PageContent page = resource.getPage(pageNumber);
        // A missing page, or a page without an annotation array, yields an empty list rather than
        // null.
        PdfArray annots = page == null ? null : page.getAnnotations();
        for (int i = 0; annots != null && i < annots.size(); i++)
            annotations.add(annots.get(i, Constants.ANNOTATION));
        return annotations;
    }
}
