package com.bravavex.jpdf.font;

import com.bravavex.jpdf.model.PdfObject;

/**
 * An annotation whose text has a fixed font (a free text annotation).
 */
public class FixedFontAnnotation extends Annotation {

    FixedFontAnnotation(PdfObject annotation) {
        super(annotation);
    }
}
