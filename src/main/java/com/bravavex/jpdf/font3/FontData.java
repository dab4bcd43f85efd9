package com.bravavex.jpdf.font3;

import java.awt.Shape;
import java.awt.geom.Rectangle2D;

/**
 * The outline of one glyph (em units, y down as java.awt.Font outlines) and its bounds.
 */
public final class FontData {
    public final Shape path;
    public final Rectangle2D bounds;

    public FontData(Shape path) {
        this.path = path;
        this.bounds = path.getBounds2D();
    }
}
