/*
 * Destination converter whose page is reached through page content, from which it takes both the
 * page number and the page format. load obtains an instance from the document's type handler, and
 * the page getters and setters then hand off to the element conversion in the superclass.
 */
package com.bravavex.jpdf.layout;

import com.bravavex.jpdf.DocumentSettings;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.model.PageContent;
import com.bravavex.jpdf.model.codec.IndirectCodec;

import java.io.IOException;

public class IndexEntry extends ElementConverter {

    /**
     * The Class object is looked up by name on the first call and cached in viewClass for later
     * calls.
     */
    public static IndexEntry load(DocumentSettings settings) throws
            PdfException, IOException {

        return (IndexEntry) settings.document.getTypeHandler().resolveFor(
                viewClass != null ? viewClass
                : (viewClass = lookupClass(strings[1]))).convert(settings.document,
                IndirectCodec.class, null);
    }

    static Class viewClass;

    /**
     * A missing class becomes a NoClassDefFoundError, an unchecked error that callers of load do
     * not declare.
     */
    private static Class lookupClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    IndexEntry(IndirectCodec codec) {
        super(codec);
    }

    /**
     * Page numbers count from 1 and indexes from 0, so page number 3 gives 2; no page content
     * gives -1.
     */
    public int getIndex() throws PdfException, IOException {

        PageContent content = ((IndirectCodec) getObject()).getContent();

        return (content == null) ? -1 : content.getPageNumber() - 1;
    }

    public LayoutElement getPage() throws PdfException, IOException {

        PageContent content = ((IndirectCodec) getObject()).getContent();

        // The page format comes from the page content, so without content there is nothing to
        // convert against.
        if (content == null)
            throw new PdfException(strings[0]);

        return createElement(content.getPageFormat());
    }

    public void setIndex(int index) throws PdfException, IOException {

        ((IndirectCodec) resolve()).setIndex(index);
    }

    public void setPage(LayoutElement element) throws PdfException, IOException {

        PageContent content = ((IndirectCodec) getObject()).
                getContent();

        if (content == null)
            throw new PdfException(strings[2]);

        applyElement(element, content.getPageFormat());
    }

    private static final String[] strings = {
        "the destination has no page",
        "com.bravavex.jpdf.layout.IndexEntry",
        "the destination has no page"
    };
}
