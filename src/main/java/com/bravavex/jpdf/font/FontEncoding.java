package com.bravavex.jpdf.font;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.annotation.factory.RadioButton;
import com.bravavex.jpdf.model.PdfDocument;
import com.bravavex.jpdf.model.PdfObject;

import java.awt.geom.Rectangle2D;
import java.io.IOException;

/**
 * A radio button field.
 */
public class FontEncoding extends Annotation {

    FontEncoding(PdfObject field) {
        super(field);
    }

    /**
     * Creates the field on a page (a page object or an Integer page number) at the given bounds.
     */
    public static FontEncoding createFrom(Object document, String name, Object page, Rectangle2D bounds) throws PdfException, IOException {
        return new FontEncoding(objectOf(Annotation.create((PdfDocument) document, RadioButton.class, name, page, bounds)));
    }
}
