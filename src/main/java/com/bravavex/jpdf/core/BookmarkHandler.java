package com.bravavex.jpdf.core;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.model.PdfDocument;
import com.bravavex.jpdf.pdf.dict.PdfMarkedContent;
import com.bravavex.jpdf.pdf.dict.StreamDecoder;
import com.bravavex.jpdf.tree.NodeTree;

import java.io.IOException;

/**
 * The outline (bookmarks) of a document.
 */
public final class BookmarkHandler extends Handler {

    public static final String handlerName = "Bookmarks";

    public BookmarkHandler(PdfDocument document) {
        super(document);
    }

    public String getName() {
        return handlerName;
    }

    /** The outline of the document, or null when it has none. */
    public NodeTree getOutline() throws PdfException, IOException {
        PdfMarkedContent root = resource.getCatalog().getParentTree();
        return root == null ? null : StreamDecoder.getInstance().finish(root);
    }

    /** The outline of the document, created empty when it has none. */
    public NodeTree createOutline() throws PdfException, IOException {
        NodeTree outline = getOutline();
        return outline != null ? outline : StreamDecoder.getInstance().parse(resource);
    }
}
