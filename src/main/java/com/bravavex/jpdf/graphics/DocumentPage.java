package com.bravavex.jpdf.graphics;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.filter.ContentStreamReader;
import com.bravavex.jpdf.filter.PageContent;
import com.bravavex.jpdf.model.PdfArray;
import com.bravavex.jpdf.model.PdfNames;
import com.bravavex.jpdf.model.PdfObject;
import com.bravavex.jpdf.model.PdfStream;

import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.io.IOException;

/**
 * A page as PdfGraphics2D draws on it: what is drawn goes into a new content stream
 * appended to the page's /Contents; Graphics2D space has its origin at the top left
 * of the crop box and y pointing down.
 */
public final class DocumentPage {
    private final com.bravavex.jpdf.model.PageContent page;

    private boolean modified;

    public DocumentPage(com.bravavex.jpdf.model.PageContent page) {
        this.page = page;
    }

    /** the form XObject drawn on, or null for a page */
    private com.bravavex.jpdf.model.ButtonWidget form;

    /** a form XObject to draw on: what is drawn becomes its content */
    public DocumentPage(com.bravavex.jpdf.model.ButtonWidget form) throws PdfException, IOException {
        this.page = new com.bravavex.jpdf.model.PageContent();
        this.page.setDocument(form.getDocument());
        com.bravavex.jpdf.model.PdfRectangle box = form.getBBox();
        this.page.setMediaBox(new Rectangle2D.Double(0, 0, box.getWidth(), box.getHeight()));
        this.form = form;
    }

    /** true when the page has no content of its own yet (nothing to balance) */
    public boolean isModified() throws PdfException, IOException {
        return modified || page.getContents() == null;
    }

    /** a reader of the page's existing content */
    public ContentStreamReader getDocument() throws PdfException, IOException {
        return new ContentStreamReader(page);
    }

    /** a new content stream, appended to the page's contents */
    public PageContent getPageContent() throws PdfException, IOException {
        if (form != null) {
            modified = true;
            return new PageContent(form);
        }
        PdfStream stream = new PdfStream();
        page.getDocument().addObject(stream);
        PdfObject contents = page.getContents();
        PdfArray array;
        if (contents == null) {
            array = new PdfArray();
        } else if (PdfArray.isArray(contents)) {
            array = (PdfArray) contents;
        } else {
            array = new PdfArray();
            array.add(contents);
        }
        array.add(stream);
        page.put(PdfNames.contentsKey, array);
        modified = true;
        return new PageContent(stream);
    }

    public PageFormat getPageFormat() throws PdfException, IOException {
        return page.getPageFormat();
    }

    /** from Graphics2D space to the page's default user space */
    public AffineTransform getTransform() {
        if (form != null) {
            return new AffineTransform();
        }
        try {
            Rectangle2D box = page.getCropBox();
            return new AffineTransform(1, 0, 0, -1, box.getX(), box.getY() + box.getHeight());
        } catch (Exception e) {
            return new AffineTransform(1, 0, 0, -1, 0, 792);
        }
    }

    /** the page to draw on is given back: nothing more goes into its contents */
    public void release() {
        modified = true;
    }

    /** adds an annotation to the page's /Annots */
    public void registerListener(PdfObject annotation) throws PdfException, IOException {
        PdfArray annots = page.getAnnotations();
        if (annots == null) {
            annots = new PdfArray();
            page.put(PdfNames.ANNOTS_KEY, annots);
        }
        annots.add(annotation);
    }

    public com.bravavex.jpdf.model.PageContent getPage() {
        return page;
    }
}
