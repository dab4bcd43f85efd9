/*
 * Closes the current path and fills it with the fill paint under the non-zero rule, then discards
 * it, writing itself as "f".
 */
package com.bravavex.jpdf.operators;

import com.bravavex.jpdf.graphics2.GraphicsState;
import com.bravavex.jpdf.model.PdfNames;
import java.awt.Paint;
import java.awt.geom.GeneralPath;
import java.awt.geom.Path2D;

/**
 * Closes, then fills a path using the non-zero winding rule.
 */
public final class ClosePathAndFillNonZero extends PathStateOp {
    public String getTypeName() {
        return "f";
    }

    public int getObjectNumber() {
        return 6;
    }

    public void readBody(GraphicsState gs) {
        Paint p = gs.fillColor;
        if (!debugFlag) {
            if (p != PdfNames.NO_PAINT) {
                GeneralPath gpath = gs.clipPath;
                gpath.closePath();
                // Setting the non-zero rule here overrides an even-odd rule that a preceding W*
                // set on the same shared path.
                gpath.setWindingRule(Path2D.WIND_NON_ZERO);
                gs.canvas.setPaint(p);
                gs.canvas.fillShape(gpath);
            }
            // Also runs when the fill paint is NO_PAINT, so the path is discarded and any pending
            // clip request dropped even when nothing is painted.
            gs.clipPath = null;
            gs.dirty = false;
        }
    }
}
