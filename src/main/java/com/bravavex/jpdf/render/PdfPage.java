package com.bravavex.jpdf.render;

import com.bravavex.jpdf.DocumentSettings;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.core.PdfPageList;
import com.bravavex.jpdf.graphics.DocumentPage;
import com.bravavex.jpdf.graphics.PdfGraphics2D;
import com.bravavex.jpdf.model.BitmapPageBuilder;
import com.bravavex.jpdf.model.PageContent;
import com.bravavex.jpdf.model.PdfArray;
import com.bravavex.jpdf.model.PdfObject;
import com.bravavex.jpdf.model.PdfRectangle;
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
        PdfPageList list = ds.document.getPageList();

        PageContent content = list.getPage(1);

        return new PdfPage(content);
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
        PdfPageList list = ds.document.getPageList();

        PageContent content = list.getPage(index);

        return new PdfPage(content);
    }

    /**
     * Returns the page of the root page tree obtained for the given page format.
     *
     * @param pdf  document settings
     * @param pageFormat page format of the page
     * @return content for this page format
     */
    public static PdfPage fromDocumentFormat(DocumentSettings pdf, PageFormat pageFormat) throws PdfException, IOException {
        PdfPageList list = pdf.document.getPageList();

        PageContent content = list.addPage(pageFormat);

        return new PdfPage(content);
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
        PdfPageList list = ds.document.getPageList();

        PageContent content = list.addPage(pf, index);

        return new PdfPage(content);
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
        PageContent page = (PageContent) getObject();
        PdfObject box = page.getInherited(toBoxKey(type));
        if (type == MEDIA_BOX || !PdfArray.isArray(box)) {
            // the crop box is within the media box; the others default to the crop box
            return type == MEDIA_BOX ? page.getMediaBox() : page.getCropBox();
        }
        float[] c = ((PdfArray) box).toFloatArray();
        Rectangle2D.Float r = new Rectangle2D.Float();
        r.setFrameFromDiagonal(c[0], c[1], c[2], c[3]);
        return r;
    }

    private PdfName toBoxKey(int n) throws PdfException {
        switch (n) {
            case MEDIA_BOX:
                return PdfNames.MEDIA_BOX;
            case CROP_BOX:
                return PdfNames.CROP_BOX_KEY;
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
        PageContent page = (PageContent) resolve();
        BitmapPageBuilder resources = page.getResources();
        if (resources == null) {
            resources = new BitmapPageBuilder();
            page.put(PdfNames.RESOURCES, resources);
        }
        return new PdfGraphics2D(new DocumentPage(page), resources, false);
    }

    /**
     * Returns the {@code PageFormat} instance corresponding to this page.
     *
     * @return a {@code PageFormat} instance corresponding to this page.
     * @see PageFormat
     */
    public PageFormat getPageFormat() throws PdfException, IOException {
        return new StandardPageFormat(((PageContent) getObject()).getPageFormat());
    }

    /**
     * Returns true if the specified box is available for this page.
     *
     * @param type one of {@code MEDIA_BOX}, {@code CROP_BOX}, ...
     * @return true if the specified box exists.
     */
    public boolean isBoxVisible(int type) throws IOException, PdfException {
        return ((PageContent) getObject()).getInherited(toBoxKey(type)) != null;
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
        Rectangle2D box = ((PageContent) getObject()).getCropBox();
        for (int i = 0; i < seq.size(); i++) {
            if (seq.get(i) instanceof java.awt.Shape && ((java.awt.Shape) seq.get(i)).intersects(box)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sets the page format for this page.
     *
     * @param pageFormat the page format to set for this page.
     * @throws IOException   if an I/O error occurs while applying the new page format.
     * @throws PdfException if an error occurs while applying the new page format.
     */
    public void setPageFormat(StandardPageFormat pageFormat) throws PdfException, IOException {
        PageContent page = (PageContent) resolve();
        page.setBox(new PdfRectangle(0, 0, pageFormat.getPaper().getWidth(), pageFormat.getPaper().getHeight()));
        int orientation = pageFormat.getOrientation();
        page.setRotation(orientation == PageFormat.LANDSCAPE ? 90 : orientation == PageFormat.REVERSE_LANDSCAPE ? 270 : 0);
    }

    static Class cachedClass;

    private static final String[] messages = new String[2];

    static {
        char[] buffer = "L_q\r\u001fN_:\u0013\u0011^T:\u0001\u001fA\u0011".toCharArray(); // "unknown page box "
        for (int x = 0, length = 0; (length = buffer.length) > x;
        ) {
            buffer[x] ^= (x % 5) == 0 ? '9' : ((x % 5) == 1 ? '1' : ((x % 5) == 2 ? '\u001a' : ((x % 5) == 3 ? 'c' : 'p')));
            x++;
        }
        messages[0] = new String(buffer).intern();
        buffer = "Z^wM\u0012KPl\u0002\u0006\\I4\u0009\u0000]W4\u0011\u0015WU\u007f\u0011^iU|3\u0011^T".toCharArray(); // "com.bravavex.jpdf.render.PdfPage"
        for (int x = 0, length = 0; (length = buffer.length) > x;
        ) {
            buffer[x] ^= (x % 5) == 0 ? '9' : ((x % 5) == 1 ? '1' : ((x % 5) == 2 ? '\u001a' : ((x % 5) == 3 ? 'c' : 'p')));
            x++;
        }
        messages[1] = new String(buffer).intern();
    }
}
