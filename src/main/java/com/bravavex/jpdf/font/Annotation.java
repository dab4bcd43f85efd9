package com.bravavex.jpdf.font;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.annotation.factory.AnnotationFactory;
import com.bravavex.jpdf.core.ObjectResolver;
import com.bravavex.jpdf.model.PdfDocument;
import com.bravavex.jpdf.model.PdfObject;
import com.bravavex.jpdf.model.PdfString;
import com.bravavex.jpdf.page.PdfPage;

import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * The public form of a form field or annotation: it wraps the field's dictionary,
 * and changes go through the document's permission check ({@link #resolve()}).
 */
public class Annotation extends ObjectResolver {
    public static boolean fastPath;

    /** Keys of the properties handed to the annotation factory. */
    public static final String PAGE = "page";
    public static final String PAGE_NUMBER = "pageNumber";
    public static final String NAME = "name";
    public static final String BOUNDS = "bounds";

    protected Annotation(PdfObject object) {
        super(object);
    }

    /**
     * Creates a field dictionary of the given class, named, on a page (an Integer page number
     * or a page object) at the given bounds, and returns its public form.
     */
    public static Annotation create(PdfDocument document, Class type, String name, Object page, Rectangle2D bounds)
            throws PdfException, IOException {
        Map properties = new HashMap();
        properties.put(NAME, name);
        if (page instanceof Integer)
            properties.put(PAGE_NUMBER, page);
        else if (page != null)
            properties.put(PAGE, page);
        if (bounds != null)
            properties.put(BOUNDS, bounds);
        return (Annotation) AnnotationFactory.getInstance().convert(document, type, properties);
    }

    /**
     * The fully qualified name of the field.
     */
    protected String getFieldKey() throws PdfException, IOException {
        PdfString name = ((PdfPage) getObject()).getNodeName();
        return name == null ? null : name.toString();
    }
}
