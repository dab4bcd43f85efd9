/*
 * Wraps a shading dictionary and turns it into a java.awt.Paint. getPaint resolves the ColorSpace
 * entry through ColorSpaceFactory and then chooses by ShadingType: axial shadings get
 * AxialShadingPaint, while radial and other types log an error and return a default paint.
 * Function-based shadings log an error yet still get a FunctionShadingPaint built from the
 * Function, Matrix and Domain entries. Several accessors read keys other than their names suggest,
 * and getMatrix and getExtGState supply defaults without storing them.
 */
package com.bravavex.jpdf.model;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.messages.ErrorMessage;
import com.bravavex.jpdf.graphics.AxialShadingPaint;
import com.bravavex.jpdf.graphics.FunctionShadingPaint;
import com.bravavex.jpdf.colorspace.ColorSpaceFactory;
import com.bravavex.jpdf.colorspace.ColorSpace2;
import com.bravavex.jpdf.function.FunctionBase;
import com.bravavex.jpdf.parser.Constants;

import java.awt.Paint;
import java.awt.geom.AffineTransform;
import java.io.IOException;

public final class Pattern extends PdfDictionary implements PatternObject {
    /**
     * These are the standard shading types 1 to 7; getPaint tests the literal values 1, 2 and 3
     * directly.
     */
    public static final int TYPE_1 = 1;
    public static final int TYPE_7 = 7;
    public static final int TYPE_2 = 2;
    public static final int TYPE_6 = 6;
    public static final int TYPE_3 = 3;
    public static final int TYPE_4 = 4;
    public static final int TYPE_5 = 5;

    public Pattern() {
    }

    private Pattern(Pattern paramPattern) {
        super(paramPattern);
    }

    public PdfObject copy() {
        return new Pattern(this);
    }

    /**
     * Returns the Coords entry, which holds the axis or circle geometry of axial and radial
     * shadings.
     */
    public PdfArray getShading() throws PdfException, IOException {
        return (PdfArray) get(PdfNames.COORDS);
    }

    public PdfArray getFunctions() throws PdfException, IOException {
        return (PdfArray) get(PdfNames.FUNCTIONS);
    }

    public PdfObject getMatrixObject() throws PdfException, IOException {
        return get(PdfNames.COLOR_SPACE);
    }

    public PdfArray getBBox() throws PdfException, IOException {
        return (PdfArray) get(PdfNames.BBOX);
    }

    /**
     * Reads Domain; when it is absent and the flag is off, builds a fresh default, [0 1 0 1] for
     * ShadingType 1 and [0 1] for any other type, and leaves the dictionary unchanged.
     */
    public PdfArray getMatrix() throws PdfException, IOException {
        PdfArray matrix = (PdfArray) get(PdfNames.DOMAIN);
        PdfArray result = matrix;
        if (!PdfReferencedObject.enabled) {
            if (result == null) {
                matrix = new PdfArray(4);
                switch (getShadingType()) {
                    case 1:
                        matrix.add(new PdfNumber(0));
                        matrix.add(new PdfNumber(1));
                        matrix.add(new PdfNumber(0));
                        matrix.add(new PdfNumber(1));
                        break;
                    default:
                        matrix.add(new PdfNumber(0));
                        matrix.add(new PdfNumber(1));
                        break;
                }
            }
            result = matrix;
        }
        return result;
    }

    /**
     * Reads the ExtGState key; when it is absent, returns a new two-element array of false values
     * without putting it back.
     */
    public PdfArray getExtGState() throws PdfException, IOException {
        PdfArray extGState = (PdfArray) get(PdfNames.EXT_G_STATE);
        PdfArray result = extGState;
        if (!PdfReferencedObject.enabled) {
            if (result == null) {
                extGState = new PdfArray(2);
                extGState.add(new PdfBoolean(false));
                extGState.add(new PdfBoolean(false));
            }
            result = extGState;
        }
        return result;
    }

    public FunctionBase getColorSpace() throws PdfException, IOException {
        return (FunctionBase) get(PdfNames.FUNCTION, Constants.FUNCTION_TYPE);
    }

    public Paint getPaint(AffineTransform paramAffineTransform) throws PdfException, IOException {
        // The color space is resolved before the type switch, so this runs for every shading type,
        // including those that end in the default paint.
        ColorSpace2 resolve = ColorSpaceFactory.getInstance().resolve(getDocument(), getMatrixObject());
        int shadingType = getShadingType();
        if (!PdfReferencedObject.enabled) {
            switch (shadingType) {
                // Type 1 only records an error and breaks out, falling through to the
                // function-shading paint below.
                case 1:
                    getDocument().addError(ErrorMessage.FUNCTION_SHADING);
                    break;
                case 2:
                    return new AxialShadingPaint(this, resolve);
                case 3:
                    getDocument().addError(ErrorMessage.RADIAL_SHADING);
                    return PdfNames.DEFAULT_PAINT;
                default:
                    getDocument().addError(ErrorMessage.UNSUPPORTED_SHADING);
                    return PdfNames.DEFAULT_PAINT;
            }
        }
        // the shading's /Matrix maps its domain into the space given
        AffineTransform matrix = paramAffineTransform == null ? new AffineTransform() : new AffineTransform(paramAffineTransform);
        PdfArray shadingMatrix = (PdfArray) get(PdfNames.MATRIX);
        // concatenate applies the Matrix entry to points first and the caller's transform after
        // it.
        if (shadingMatrix != null) matrix.concatenate(new AffineTransform(shadingMatrix.toFloatArray()));
        // getMatrix supplies the Domain, which defaults to [0 1 0 1] for type 1, and getColorSpace
        // supplies the Function entry.
        return new FunctionShadingPaint(getColorSpace(), matrix, getMatrix(), resolve);
    }

    /**
     * Casts the ShadingType entry to a number, so a non-numeric value throws ClassCastException.
     */
    public int getShadingType() throws PdfException, IOException {
        return ((PdfNumber) get(PdfNames.SHADING_TYPE)).intValue();
    }

    public void setExtend(boolean paramBoolean) throws PdfException, IOException {
        put(PdfNames.EXTEND, new PdfBoolean(paramBoolean));
    }

    public void setFunctions(PdfArray paramPdfArray) throws PdfException, IOException {
        put(PdfNames.FUNCTIONS, paramPdfArray);
    }

    public void setMatrixObject(PdfName paramPdfName) throws PdfException, IOException {
        put(PdfNames.COLOR_SPACE, paramPdfName);
    }

    public void setBBox(PdfArray paramPdfArray) throws PdfException, IOException {
        put(PdfNames.BBOX, paramPdfArray);
    }

    public void setExtGState(PdfArray paramPdfArray) throws PdfException, IOException {
        put(PdfNames.EXT_G_STATE, paramPdfArray);
    }

    public void setColorSpace(FunctionBase paramFunctionBase) throws PdfException, IOException {
        put(PdfNames.FUNCTION, paramFunctionBase);
    }

    public void setShadingType(int paramInt) throws PdfException, IOException {
        put(PdfNames.SHADING_TYPE, new PdfNumber(paramInt));
    }
}
