/*
 * Destination converter that stores a plain page number and has no page content, so the caller
 * must pass the page format to buildPage and setPage. load obtains an instance through the
 * document's type handler, caching the looked-up Class in elementClass.
 */
package com.bravavex.jpdf.layout;

import com.bravavex.jpdf.DocumentSettings;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.model.PdfNumber;
import com.bravavex.jpdf.model.codec.DirectCodec;

import java.awt.print.PageFormat;
import java.io.IOException;

public class PageEntry extends ElementConverter {

    public static PageEntry load(DocumentSettings settings) throws
            PdfException, IOException {

        return (PageEntry) settings.document.getTypeHandler().resolveFor(
                elementClass != null ? elementClass
                : (elementClass = lookupClass(strings[1]))).convert(settings.document,
                DirectCodec.class, null);
    }

    static Class elementClass;

    private static Class lookupClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    PageEntry(DirectCodec codec) {
        super(codec);
    }

    /**
     * Returns the stored number unchanged, without the minus-one shift that IndexEntry applies; a
     * missing number gives -1.
     */
    public int getIndex() throws PdfException, IOException {

        PdfNumber number = ((DirectCodec) getObject()).getValue();

        return (number == null) ? -1 : number.intValue();
    }

    /**
     * The format may be null for kinds without a y value; the other kinds throw.
     */
    public LayoutElement buildPage(PageFormat format) throws PdfException,
            IOException {

        return createElement(format);
    }

    public void setIndex(int index) throws PdfException, IOException {

        ((DirectCodec) resolve()).setIndex(new PdfNumber(index));
    }

    public void setPage(LayoutElement element,
            PageFormat format) throws PdfException, IOException {

        // Writing is refused when there is no page number and also when the stored number is
        // negative, because both give an index below 0.
        if (getIndex() < 0)
            throw new PdfException(strings[0]);

        applyElement(element, format);
    }

    private static final String[] strings = {
        "the destination has no page number",
        "com.bravavex.jpdf.layout.PageEntry"
    };
}
