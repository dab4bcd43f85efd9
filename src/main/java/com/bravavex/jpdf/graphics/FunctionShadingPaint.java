package com.bravavex.jpdf.graphics;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.colorspace.ColorSpace2;
import com.bravavex.jpdf.function.FunctionBase;
import com.bravavex.jpdf.model.PdfArray;

import java.awt.Color;
import java.awt.Paint;
import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Transparency;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;
import java.io.IOException;

/**
 * Paint of a function-based shading (ShadingType 1): the colour at (x, y) of the shading
 * space is the function's value there; outside the domain nothing is painted.
 */
public final class FunctionShadingPaint implements Paint {
    private final FunctionBase function;
    private final AffineTransform matrix;
    private final float[] domain;
    private final ColorSpace2 colorSpace;

    public FunctionShadingPaint(FunctionBase function, AffineTransform matrix, PdfArray domain, ColorSpace2 colorSpace)
            throws PdfException, IOException {
        this.function = function;
        this.matrix = matrix == null ? new AffineTransform() : matrix;
        float[] d = domain == null ? null : domain.toFloatArray();
        this.domain = d == null || d.length < 4 ? new float[] { 0, 1, 0, 1 } : d;
        this.colorSpace = colorSpace;
    }

    public int getTransparency() {
        return Transparency.TRANSLUCENT;
    }

    public PaintContext createContext(ColorModel cm, Rectangle deviceBounds, Rectangle2D userBounds,
            AffineTransform xform, RenderingHints hints) {
        AffineTransform t = new AffineTransform(xform);
        t.concatenate(matrix);
        AffineTransform inv;
        try {
            inv = t.createInverse();
        } catch (NoninvertibleTransformException e) {
            inv = new AffineTransform();
        }
        final AffineTransform inverse = inv;
        return new PaintContext() {
            public void dispose() {
            }

            public ColorModel getColorModel() {
                return ColorModel.getRGBdefault();
            }

            public Raster getRaster(int x, int y, int w, int h) {
                WritableRaster raster = getColorModel().createCompatibleWritableRaster(w, h);
                int[] row = new int[w];
                float[] in = new float[2];
                Point2D.Double p = new Point2D.Double();
                for (int j = 0; j < h; j++) {
                    for (int i = 0; i < w; i++) {
                        p.setLocation(x + i + 0.5, y + j + 0.5);
                        inverse.transform(p, p);
                        row[i] = 0;
                        if (p.x >= domain[0] && p.x <= domain[1] && p.y >= domain[2] && p.y <= domain[3]) {
                            in[0] = (float) p.x;
                            in[1] = (float) p.y;
                            try {
                                Color c = colorSpace.toRgb(function.evaluate(in));
                                row[i] = c.getRGB() | 0xff000000;
                            } catch (Exception e) {
                                row[i] = 0;
                            }
                        }
                    }
                    raster.setDataElements(0, j, w, 1, row);
                }
                return raster;
            }
        };
    }
}
