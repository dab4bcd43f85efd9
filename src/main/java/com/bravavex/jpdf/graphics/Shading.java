/*
 * Holds a shading dictionary that the Graphics2D writer fills through setters, each storing one
 * entry under its PdfNames key; AxialShadingPaint reads the type, domain, extend, coords and
 * function keys back.
 */
package com.bravavex.jpdf.graphics;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.function.FunctionBase;
import com.bravavex.jpdf.model.PdfArray;
import com.bravavex.jpdf.model.PdfDictionary;
import com.bravavex.jpdf.model.PdfName;
import com.bravavex.jpdf.model.PdfNames;
import com.bravavex.jpdf.model.PdfNumber;

import java.io.IOException;

/**
 * A shading dictionary as the Graphics2D writer builds it for gradient paints.
 */
final class Shading extends PdfDictionary {
    Shading() {
    }

    /**
     * Type 2 is read back as axial and type 3 as radial.
     */
    void setShadingType(int type) throws PdfException, IOException {
        put(PdfNames.SHADING_TYPE, new PdfNumber(type));
    }

    void setColorSpace(PdfName colorSpace) throws PdfException, IOException {
        put(PdfNames.COLOR_SPACE, colorSpace);
    }

    void setDomain(PdfArray domain) throws PdfException, IOException {
        put(PdfNames.DOMAIN, domain);
    }

    /**
     * AxialShadingPaint reads two booleans here, for the start and the end.
     */
    void setExtend(PdfArray extend) throws PdfException, IOException {
        put(PdfNames.EXTEND, extend);
    }

    /**
     * Four numbers for axial, six (x0 y0 r0 x1 y1 r1) for radial.
     */
    void setCoords(PdfArray coords) throws PdfException, IOException {
        put(PdfNames.COORDS, coords);
    }

    void setFunction(FunctionBase function) throws PdfException, IOException {
        put(PdfNames.FUNCTION, function);
    }
}
