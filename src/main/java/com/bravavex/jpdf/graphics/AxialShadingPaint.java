/*
 * Samples the shading's colour function at 256 evenly spaced points of its domain once, when the
 * paint is built, and turns each sample into an opaque RGB value through the colour space. For
 * each point it then maps the point to a parameter t: the axial case projects the point onto the
 * line between the two coordinate pairs, and the radial case solves for the circle the point lies
 * on. The paint then picks the nearest sample for t. Outside 0..1, t is clamped only at an end
 * that Extend allows; otherwise the point gets 0, which means nothing is painted.
 */
package com.bravavex.jpdf.graphics;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.colorspace.ColorSpace2;
import com.bravavex.jpdf.function.FunctionBase;
import com.bravavex.jpdf.model.Pattern;
import com.bravavex.jpdf.model.PdfArray;
import com.bravavex.jpdf.model.PdfBoolean;
import com.bravavex.jpdf.model.PdfDictionary;
import com.bravavex.jpdf.model.PdfNames;
import com.bravavex.jpdf.model.PdfObject;
import com.bravavex.jpdf.parser.Constants;

import java.awt.Color;
import java.awt.geom.AffineTransform;
import java.io.IOException;

/**
 * Paint of an axial (ShadingType 2) or radial (ShadingType 3) shading: the colour along
 * the axis, or across the circles, comes from the shading's function(s) in its colour space.
 */
public final class AxialShadingPaint extends ShadingPaint {
    private static final int STEPS = 256;

    private final boolean radial;
    private final float[] coords;
    private final boolean extendStart;
    private final boolean extendEnd;
    /** colours for t' = 0..1 in STEPS steps */
    private final int[] colors = new int[STEPS];

    public AxialShadingPaint(Pattern shading, ColorSpace2 colorSpace) throws PdfException, IOException {
        this(shading, colorSpace, null);
    }

    public AxialShadingPaint(PdfDictionary shading, ColorSpace2 colorSpace, AffineTransform matrix)
            throws PdfException, IOException {
        super(matrix);
        PdfObject type = shading.get(PdfNames.SHADING_TYPE);
        // A missing ShadingType is treated as axial; only type 3 selects the radial formulas.
        this.radial = type != null && ((com.bravavex.jpdf.model.PdfNumber) type).intValue() == 3;
        this.coords = ((PdfArray) shading.get(PdfNames.COORDS)).toFloatArray();
        PdfArray domainArray = (PdfArray) shading.get(PdfNames.DOMAIN);
        float[] domain = domainArray == null ? new float[] { 0, 1 } : domainArray.toFloatArray();
        PdfArray extend = (PdfArray) shading.get(PdfNames.EXTEND);
        // Without Extend neither end extends; when Extend is present, both of its first two
        // entries must be booleans.
        this.extendStart = extend != null && ((PdfBoolean) extend.get(0)).booleanValue();
        this.extendEnd = extend != null && ((PdfBoolean) extend.get(1)).booleanValue();
        PdfObject function = shading.get(PdfNames.FUNCTION, Constants.FUNCTION_TYPE);
        float[] in = new float[1];
        for (int i = 0; i < STEPS; i++) {
            // Spreads the samples over the domain: with domain 0..1, i = 255 gives 1 and i = 128
            // gives about 0.502.
            in[0] = domain[0] + (domain[1] - domain[0]) * i / (STEPS - 1);
            float[] components = evaluate(function, in, colorSpace.getNumComponents());
            Color c = colorSpace.toRgb(components);
            // Alpha is forced opaque so that colorAt's 0 stays distinct as nothing painted.
            colors[i] = c.getRGB() | 0xff000000;
        }
    }

    /** evaluates a function, or an array of one-output functions, at <code>in</code> */
    static float[] evaluate(PdfObject function, float[] in, int components) throws PdfException, IOException {
        // An array holds one function per colour component, and each contributes only its first
        // output.
        if (PdfArray.isArray(function)) {
            PdfArray functions = (PdfArray) function;
            float[] out = new float[functions.size()];
            for (int i = 0; i < out.length; i++) {
                out[i] = ((FunctionBase) functions.get(i)).evaluate(in)[0];
            }
            return out;
        }
        if (function instanceof FunctionBase) {
            return ((FunctionBase) function).evaluate(in);
        }
        // With neither a function nor an array, the result is all-zero components, as many as the
        // colour space has.
        return new float[components];
    }

    int colorAt(double x, double y) {
        double t = radial ? radialParameter(x, y) : axialParameter(x, y);
        // radialParameter returns NaN when no usable circle passes through the point.
        if (Double.isNaN(t)) {
            return 0;
        }
        if (t < 0) {
            if (!extendStart) {
                return 0;
            }
            t = 0;
        } else if (t > 1) {
            if (!extendEnd) {
                return 0;
            }
            t = 1;
        }
        // For example, t = 0.5 gives round(127.5) = 128.
        return colors[(int) Math.round(t * (STEPS - 1))];
    }

    private double axialParameter(double x, double y) {
        double dx = coords[2] - coords[0];
        double dy = coords[3] - coords[1];
        double len = dx * dx + dy * dy;
        // When the endpoints coincide, every point gets the start colour.
        if (len == 0) {
            return 0;
        }
        // Projection onto the axis: for coords (0,0,100,0), the point (25,40) gives 25*100/10000 =
        // 0.25.
        return ((x - coords[0]) * dx + (y - coords[1]) * dy) / len;
    }

    /** the largest s for which the point lies on the circle interpolated at s (PDF radial shading) */
    private double radialParameter(double x, double y) {
        double x0 = coords[0], y0 = coords[1], r0 = coords[2];
        double x1 = coords[3], y1 = coords[4], r1 = coords[5];
        double cdx = x1 - x0, cdy = y1 - y0, dr = r1 - r0;
        double pdx = x - x0, pdy = y - y0;
        // The point lies on circle s when |p - c(s)|² = r(s)². Expanding this gives a·s² - 2b·s +
        // c = 0, with roots (b ± √(b² - ac)) / a.
        double a = cdx * cdx + cdy * cdy - dr * dr;
        double b = pdx * cdx + pdy * cdy + r0 * dr;
        double c = pdx * pdx + pdy * pdy - r0 * r0;
        double s;
        // When a is near zero the equation is linear: -2b·s + c = 0 gives s = c/(2b).
        if (Math.abs(a) < 1e-9) {
            if (b == 0) {
                return Double.NaN;
            }
            s = c / (2 * b);
        } else {
            double disc = b * b - a * c;
            if (disc < 0) {
                return Double.NaN;
            }
            double root = Math.sqrt(disc);
            s = (b + root) / a;
            // The larger root is preferred. The smaller root is used instead only when it has a
            // non-negative radius and the larger one has a negative radius, or lies past 1 without
            // extension.
            if (r0 + s * dr < 0 || (s > 1 && !extendEnd)) {
                double s2 = (b - root) / a;
                if (r0 + s2 * dr >= 0 && (s > 1 && !extendEnd || r0 + s * dr < 0)) {
                    s = s2;
                }
            }
        }
        // A negative radius means no circle covers the point.
        if (r0 + s * dr < 0) {
            return Double.NaN;
        }
        return s;
    }
}
