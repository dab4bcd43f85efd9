/*
 * Closes the current path, strokes it with the stroke paint and then discards it, writing itself
 * as "s".
 */
package com.bravavex.jpdf.operators;

import com.bravavex.jpdf.graphics2.GraphicsState;
import com.bravavex.jpdf.model.PdfNames;
import java.awt.Paint;
import java.awt.geom.GeneralPath;

/**
 * Closes and strokes a path.
 */
public final class CloseAndStrokePath extends PathStateOp {
    public String getTypeName() {
        return "s";
    }

    public int getObjectNumber() {
        return 2;
    }

    public void readBody(GraphicsState gs) {
        // The labeled loop and the nested do-whiles each run at most once. With debugFlag clear,
        // the path is closed and stroked unless the stroke paint is NO_PAINT. Either way
        // gs.clipPath is then dropped and dirty is cleared, so a clip requested by W or W* is not
        // handed to the canvas here.
        BLOCK1:
        while (!debugFlag) {
            do {
                Paint p = gs.strokeColor;
                do {
                    if (debugFlag) {
                        break BLOCK1;
                    }
                    if (p != PdfNames.NO_PAINT) {
                        GeneralPath gpath = gs.clipPath;
                        gpath.closePath();
                        gs.canvas.setPaint(p);
                        gs.canvas.drawShape(gpath);
                    }
                } while (0 != 0);
            } while (0 != 0);
            gs.clipPath = null;
            gs.dirty = false;
            break;
        }
    }
}
