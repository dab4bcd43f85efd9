package com.bravavex.jpdf.graphics;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.model.PdfDictionary;
import com.bravavex.jpdf.model.PdfName;
import com.bravavex.jpdf.model.PdfNames;
import com.bravavex.jpdf.model.PdfNumber;

import java.io.IOException;

/**
 * A graphics state parameter dictionary as the Graphics2D writer builds it: the constant alpha.
 */
final class ExtGState extends PdfDictionary {
    ExtGState() {
    }

    /** starts a fully opaque state */
    void init() throws PdfException, IOException {
        setAlpha(1.0f);
    }

    /** the constant alpha of strokes and fills */
    void setAlpha(float alpha) throws PdfException, IOException {
        put(PdfNames.STROKE_ALPHA, new PdfNumber(alpha));
        put(PdfNames.FILL_ALPHA, new PdfNumber(alpha));
    }

    /** the /Type of the dictionary */
    void setName(PdfName type) throws PdfException, IOException {
        put(PdfNames.TYPE, type);
    }
}
