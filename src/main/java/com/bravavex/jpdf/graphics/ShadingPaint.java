package com.bravavex.jpdf.graphics;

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

/**
 * Paint of a shading: each device pixel is taken back through the user space transform and the
 * shading's matrix, and gets the shading's colour at that point.
 */
abstract class ShadingPaint implements Paint {
    /** the shading's matrix, or null */
    private final AffineTransform matrix;

    ShadingPaint(AffineTransform matrix) {
        this.matrix = matrix;
    }

    /** the ARGB colour at the point of shading space; 0 where nothing is painted */
    abstract int colorAt(double x, double y);

    public int getTransparency() {
        return Transparency.TRANSLUCENT;
    }

    public PaintContext createContext(ColorModel cm, Rectangle deviceBounds, Rectangle2D userBounds,
            AffineTransform xform, RenderingHints hints) {
        AffineTransform toShading;
        try {
            AffineTransform t = new AffineTransform(xform);
            if (matrix != null) {
                t.concatenate(matrix);
            }
            toShading = t.createInverse();
        } catch (NoninvertibleTransformException e) {
            toShading = new AffineTransform();
        }
        final AffineTransform inverse = toShading;
        return new PaintContext() {
            public void dispose() {
            }

            public ColorModel getColorModel() {
                return ColorModel.getRGBdefault();
            }

            public Raster getRaster(int x, int y, int w, int h) {
                WritableRaster raster = getColorModel().createCompatibleWritableRaster(w, h);
                int[] row = new int[w];
                Point2D.Double p = new Point2D.Double();
                for (int j = 0; j < h; j++) {
                    for (int i = 0; i < w; i++) {
                        p.setLocation(x + i + 0.5, y + j + 0.5);
                        inverse.transform(p, p);
                        row[i] = colorAt(p.x, p.y);
                    }
                    raster.setDataElements(0, j, w, 1, row);
                }
                return raster;
            }
        };
    }
}
