package com.bravavex.jpdf.core;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.model.PdfDocument;
import com.bravavex.jpdf.model.PdfObject;
import com.bravavex.jpdf.page.WidgetAnnotation;

import java.io.IOException;
import java.util.ArrayList;

/**
 * The link annotations of the pages of a document.
 */
public final class LinkHandler extends Handler {

    public static final String handlerName = "Links";

    public LinkHandler(PdfDocument document) {
        super(document);
    }

    public String getName() {
        return handlerName;
    }

    /** The link annotations of a page (1 for the first page). */
    public ArrayList getLinks(int pageNumber) throws PdfException, IOException {
        ArrayList links = new AnnotationHandler(resource).getAnnotations(pageNumber);
        for (int i = links.size() - 1; i >= 0; i--)
            if (!WidgetAnnotation.isSupported((PdfObject) links.get(i)))
                links.remove(i);
        return links;
    }
}
