package com.bravavex.jpdf.render;

import com.bravavex.jpdf.DocumentSettings;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.core.PdfPageList;
import com.bravavex.jpdf.model.PageContent;
import com.bravavex.jpdf.model.PdfName;
import com.bravavex.jpdf.model.PdfNames;

import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.io.IOException;
import java.util.List;

/**
 * {@code PdfPage} is a convenience class to access and modify the contents of a page
 * in a PDF document.
 *
 */
public class PdfPage extends PageWrapper {
    public static final int MEDIA_BOX = 0;
    public static final int CROP_BOX = 1;
    public static final int BLEED_BOX = 2;
    public static final int TRIM_BOX = 3;
    public static final int ART_BOX = 4;

    /**
     * Returns the content corresponding to the first page of the root page tree.
     *
     * @param ds the document settings.
     * @return a {@code PdfPage} instance representing the first page.
     * @throws PdfException if an error occurs while creating the page wrapper.
     * @throws IOException  if an I/O error occurs while reading the page content.
     */
    public static PdfPage fromDocument(DocumentSettings ds) throws PdfException, IOException {
        PdfPageList list = ds.pageTree.rootPages();

        PageContent content = list.firstPage();

        return (PdfPage) list.resolveAs(cachedClass != null || PdfGraphics.tracing ? cachedClass : (cachedClass = loadPdfPageType())).wrapPage(content);
    }

    /**
     * Returns the content at the specified index of the root page tree.
     *
     * @param ds    the document settings.
     * @param index the index of the page to retrieve.
     * @return a {@code PdfPage} instance representing the page at the specified index.
     * @throws PdfException if an error occurs while creating the page wrapper.
     * @throws IOException  if an I/O error occurs while reading the page content.
     */
    public static PdfPage fromDocumentPage(DocumentSettings ds, int index) throws PdfException, IOException {
        PdfPageList list = ds.pageTree.rootPages();

        PageContent content = list.page(index);

        return (PdfPage) list.resolveAs(cachedClass != null || PdfGraphics.tracing ? cachedClass : (cachedClass = loadPdfPageType())).wrapPage(content);
    }

    /**
     * Returns the page of the root page tree obtained for the given page format.
     *
     * @param pdf  document settings
     * @param pageFormat page format of the page
     * @return content for this page format
     */
    public static PdfPage fromDocumentFormat(DocumentSettings pdf, PageFormat pageFormat) throws PdfException, IOException {
        PdfPageList list = pdf.pageTree.rootPages();

        PageContent content = list.page(pageFormat);

        return (PdfPage) list.resolveAs(cachedClass != null || PdfGraphics.tracing ? cachedClass : (cachedClass = loadPdfPageType())).wrapPage(content);
    }

    /**
     * Returns the page of the root page tree obtained for the given page format and index.
     *
     * @param ds the document settings.
     * @param pf the page format of the page.
     * @param index the index of the page to retrieve.
     * @return a content of the page at the specified index.
     * @throws PdfException if an error occurs while creating the page wrapper.
     * @throws IOException if an I/O error occurs while reading the page content.
     */
    public static PdfPage fromDocumentFormatIndex(DocumentSettings ds, PageFormat pf, int index) throws PdfException, IOException {
        PdfPageList list = ds.pageTree.rootPages();

        PageContent content = list.page(pf, index);

        return (PdfPage) list.resolveAs(cachedClass != null || PdfGraphics.tracing ? cachedClass : (cachedClass = loadPdfPageType())).wrapPage(content);
    }

    // resolves the page wrapper type by name
    private static Class loadPdfPageType() {
        try {
            return Class.forName(messages[1]);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    PdfPage(PageContent obj) {
        super(obj);
    }

    /**
     * Returns the bounding rectangle of the specified box type for the page content.
     *
     * @param type the box type to retrieve. Should be one of {@code MEDIA_BOX}, {@code CROP_BOX}, ...
     * @return a {@code Rectangle2D} instance representing the bounding rectangle of the specified box type.
     * @throws IOException if an I/O error occurs while resolving the page box.
     * @throws PdfException if an error occurs while resolving the page box.
     */
    public Rectangle2D getBox(int type) throws IOException, PdfException {
        return ((PageContent) getObject()).box(toBoxKey(type)).toRectangle();
    }

    private PdfName toBoxKey(int n) throws PdfException {
        switch (n) {
            case MEDIA_BOX:
                return PdfNames.MEDIA_BOX;
            case CROP_BOX:
                return PdfNames.CROP_BOX;
            case BLEED_BOX:
                return PdfNames.BLEED_BOX;
            case TRIM_BOX:
                return PdfNames.TRIM_BOX;
            case ART_BOX:
                return PdfNames.ART_BOX;
        }

        throw new PdfException(new StringBuffer(messages[0]).append(n).toString());
    }

    /**
     * Returns a graphics instance for this page.
     *
     * @return a {@code PdfGraphics} instance for this page.
     * @throws IOException   if an I/O error occurs while creating the graphics instance.
     * @throws PdfException if an error occurs while creating the graphics instance.
     */
    public PdfGraphics getGraphics() throws IOException, PdfException {
        return ((PageContent) resolve()).createGraphics();
    }

    /**
     * Returns the {@code PageFormat} instance corresponding to this page.
     *
     * @return a {@code PageFormat} instance corresponding to this page.
     * @see PageFormat
     */
    public PageFormat getPageFormat() throws PdfException, IOException {
        return new StandardPageFormat(((PageContent) getObject()).pageFormat());
    }

    /**
     * Returns true if the specified box is available for this page.
     *
     * @param type one of {@code MEDIA_BOX}, {@code CROP_BOX}, ...
     * @return true if the specified box exists.
     */
    public boolean isBoxVisible(int type) throws IOException, PdfException {
        return ((PageContent) getObject()).hasBox(toBoxKey(type));
    }

    /**
     * Checks the given rectangles for intersection with the content of this page.
     *
     * @param state the rendering state.
     * @param seq  the rectangles to check for intersection.
     * @param dpi   passed on to the page content.
     * @return the result reported by the page content.
     * @throws IOException   if an I/O error occurs while resolving the bounding rectangles.
     * @throws PdfException if an error occurs while resolving the bounding rectangles.
     */
    public boolean intersects(RenderState state, List seq, boolean dpi) throws IOException, PdfException {
        return ((PageContent) getObject()).intersects(state, seq, dpi);
    }

    /**
     * Sets the page format for this page.
     *
     * @param pageFormat the page format to set for this page.
     * @throws IOException   if an I/O error occurs while applying the new page format.
     * @throws PdfException if an error occurs while applying the new page format.
     */
    public void setPageFormat(StandardPageFormat pageFormat) throws PdfException, IOException {
        ((PageContent) resolve()).applyFormat(pageFormat);
    }

    static Class cachedClass;

    private static final String[] messages = new String[2];

    static {
        char[] buffer = "".toCharArray();
        for (int x = 0, length = 0; (length = buffer.length) > x;
        ) {
            buffer[x] ^= (x % 5) == 0 ? '9' : ((x % 5) == 1 ? '1' : ((x % 5) == 2 ? '\u001a' : ((x % 5) == 3 ? 'c' : 'p')));
            x++;
        }
        messages[0] = new String(buffer).intern();
        buffer = "".toCharArray();
        for (int x = 0, length = 0; (length = buffer.length) > x;
        ) {
            buffer[x] ^= (x % 5) == 0 ? '9' : ((x % 5) == 1 ? '1' : ((x % 5) == 2 ? '\u001a' : ((x % 5) == 3 ? 'c' : 'p')));
            x++;
        }
        messages[1] = new String(buffer).intern();
    }
}
