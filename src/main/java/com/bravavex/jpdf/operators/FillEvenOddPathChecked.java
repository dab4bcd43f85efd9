/*
 * Fills the current path with the fill paint under the even-odd rule and then discards it, writing
 * itself as "f*". It checks the path for null before using it.
 */
package com.bravavex.jpdf.operators;

import com.bravavex.jpdf.graphics2.GraphicsState;
import com.bravavex.jpdf.model.PdfNames;
import java.awt.Paint;
import java.awt.geom.GeneralPath;
import java.awt.geom.Path2D;

/**
 * Fills a path using the even-odd winding rule, without stroking it.
 */
public final class FillEvenOddPathChecked extends PathStateOp {
    public String getTypeName() {
        return operatorName;
    }

    public int getObjectNumber() {
        return 4;
    }

    /**
     * Fills using the polygon's self-cross rule
     */
    public void readBody(GraphicsState gs) {
        BLOCK1:
        while (!debugFlag) {
            do {
                Paint p = gs.fillColor;
                // This break leaves only the do-while opened just above, so with NO_PAINT the fill
                // is skipped but the reset below still runs.
                if (!(p != PdfNames.NO_PAINT)) break;
                GeneralPath gpath = gs.clipPath;
                do {
                    if (debugFlag) {
                        break BLOCK1;
                    }
                    // A null path is left unpainted instead of being dereferenced, and the winding
                    // rule changes only when a fill actually happens.
                    if (gpath != null) {
                        gpath.setWindingRule(Path2D.WIND_EVEN_ODD);
                        gs.canvas.setPaint(p);
                        gs.canvas.fillShape(gpath);
                    }
                } while (0 != 0);
            } while (0 != 0);
            gs.clipPath = null;
            gs.dirty = false;
            break;
        }
    }

    private final static String operatorName =
        "f*".intern();
}
