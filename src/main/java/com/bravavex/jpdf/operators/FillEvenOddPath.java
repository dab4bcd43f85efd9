package com.bravavex.jpdf.operators;

import com.bravavex.jpdf.graphics2.GraphicsState;
import java.awt.geom.GeneralPath;
import java.awt.geom.Path2D;

/**
 * Strokes, then fills a path using the even-odd winding rule.
 */
public final class FillEvenOddPath extends PathStateOp {
    public String getTypeName() {
        return operatorName;
    }

    public int getObjectNumber() {
        return 5;
    }

    /**
     * Strokes the path, then fills it using the polygon's self-cross rule
     */
    public void readBody(GraphicsState gs) {
        do {
            GeneralPath gpath = gs.clipPath;
            gpath.setWindingRule(Path2D.WIND_EVEN_ODD);
            gs.canvas.setPaint(gs.strokeColor);
            gs.canvas.drawShape(gpath);
            gs.canvas.setPaint(gs.fillColor);
            gs.canvas.fillShape(gpath);
            gs.clipPath = null;
            gs.dirty = false;
        } while (0 != 0);
    }

    private final static String operatorName =
        "B*".intern();
}
