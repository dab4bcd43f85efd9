package com.bravavex.jpdf.font;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.annotation.factory.ChoiceField;
import com.bravavex.jpdf.model.PdfDocument;
import com.bravavex.jpdf.model.PdfObject;

import java.awt.geom.Rectangle2D;
import java.io.IOException;

/**
 * A list box field.
 */
public class FontGlyphs extends Annotation {

    FontGlyphs(PdfObject field) {
        super(field);
    }

    /**
     * Creates the field on a page (a page object or an Integer page number) at the given bounds.
     */
    public static FontGlyphs createFrom(Object document, String name, Object page, Rectangle2D bounds) throws PdfException, IOException {
        return new FontGlyphs(objectOf(Annotation.create((PdfDocument) document, ChoiceField.class, name, page, bounds)));
    }
}
