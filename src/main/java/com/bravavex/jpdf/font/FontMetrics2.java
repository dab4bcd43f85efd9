package com.bravavex.jpdf.font;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.annotation.factory.ChoiceField;
import com.bravavex.jpdf.model.PdfDocument;
import com.bravavex.jpdf.model.PdfObject;

import java.awt.geom.Rectangle2D;
import java.io.IOException;

/**
 * A combo box field.
 */
public class FontMetrics2 extends Annotation {

    FontMetrics2(PdfObject field) {
        super(field);
    }

    /**
     * Creates the field on a page (a page object or an Integer page number) at the given bounds.
     */
    public static FontMetrics2 createFrom(Object document, String name, Object page, Rectangle2D bounds) throws PdfException, IOException {
        return new FontMetrics2(objectOf(Annotation.create((PdfDocument) document, ChoiceField.class, name, page, bounds)));
    }
}
