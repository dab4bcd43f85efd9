/*
 * Colours a function-based shading point by point: ShadingPaint maps each device pixel back into
 * shading space and calls colorAt, which tests the point against the domain, evaluates the
 * function at (x, y) and converts the output to RGB through the colour space.
 */
package com.bravavex.jpdf.graphics;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.colorspace.ColorSpace2;
import com.bravavex.jpdf.function.FunctionBase;
import com.bravavex.jpdf.model.PdfArray;

import java.awt.Color;
import java.awt.geom.AffineTransform;
import java.io.IOException;

/**
 * Paint of a function-based shading (ShadingType 1): the colour at (x, y) of the shading
 * space is the function's value there; outside the domain nothing is painted.
 */
public final class FunctionShadingPaint extends ShadingPaint {
    private final FunctionBase function;
    private final float[] domain;
    private final ColorSpace2 colorSpace;

    public FunctionShadingPaint(FunctionBase function, AffineTransform matrix, PdfArray domain, ColorSpace2 colorSpace)
            throws PdfException, IOException {
        super(matrix);
        this.function = function;
        float[] d = domain == null ? null : domain.toFloatArray();
        // A missing domain array, or one with fewer than four numbers, falls back to the unit
        // square 0 1 0 1.
        this.domain = d == null || d.length < 4 ? new float[] { 0, 1, 0, 1 } : d;
        this.colorSpace = colorSpace;
    }

    int colorAt(double x, double y) {
        if (x >= domain[0] && x <= domain[1] && y >= domain[2] && y <= domain[3]) {
            try {
                Color c = colorSpace.toRgb(function.evaluate(new float[] { (float) x, (float) y }));
                // The alpha byte is forced to 0xff, so pixels inside the domain are opaque; a
                // failing evaluation gives 0, a transparent pixel.
                return c.getRGB() | 0xff000000;
            } catch (Exception e) {
                return 0;
            }
        }
        return 0;
    }
}
