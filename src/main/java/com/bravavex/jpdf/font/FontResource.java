package com.bravavex.jpdf.font;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.annotation.factory.ButtonField;
import com.bravavex.jpdf.model.PdfDocument;
import com.bravavex.jpdf.model.PdfObject;

import java.awt.geom.Rectangle2D;
import java.io.IOException;

/**
 * A push button field.
 */
public class FontResource extends Annotation {

    FontResource(PdfObject field) {
        super(field);
    }

    /**
     * Creates the field on a page (a page object or an Integer page number) at the given bounds.
     */
    public static FontResource createFrom(Object document, String name, Object page, Rectangle2D bounds) throws PdfException, IOException {
        return new FontResource(objectOf(Annotation.create((PdfDocument) document, ButtonField.class, name, page, bounds)));
    }
}
