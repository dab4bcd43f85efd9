package com.bravavex.jpdf.font;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.annotation.factory.CheckBox;
import com.bravavex.jpdf.model.PdfDocument;
import com.bravavex.jpdf.model.PdfObject;

import java.awt.geom.Rectangle2D;
import java.io.IOException;

/**
 * A check box field.
 */
public class FontDescriptor extends Annotation {

    FontDescriptor(PdfObject field) {
        super(field);
    }

    /**
     * Creates the field on a page (a page object or an Integer page number) at the given bounds.
     */
    public static FontDescriptor createFrom(Object document, String name, Object page, Rectangle2D bounds) throws PdfException, IOException {
        return new FontDescriptor(objectOf(Annotation.create((PdfDocument) document, CheckBox.class, name, page, bounds)));
    }
}
