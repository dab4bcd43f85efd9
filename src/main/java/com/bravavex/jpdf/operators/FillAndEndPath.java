/*
 * Strokes the current path as it stands, without closing it, using the stroke paint, then discards
 * the path; it writes itself as "S".
 */
package com.bravavex.jpdf.operators;

import com.bravavex.jpdf.graphics2.GraphicsState;
import com.bravavex.jpdf.model.PdfNames;
import java.awt.Paint;

/**
 * Strokes a path without closing it.
 */
public final class FillAndEndPath extends PathStateOp {
    public String getTypeName() {
        return "S";
    }

    public int getObjectNumber() {
        return 22;
    }

    public void readBody(GraphicsState gs) {
        // This has the same run-once loop shape as CloseAndStrokePath. Drawing is skipped for
        // NO_PAINT, but the path is still set to null and dirty cleared when debugFlag is clear.
        // With debugFlag set, nothing changes.
        BLOCK1:
        while (!debugFlag) {
            do {
                Paint p = gs.strokeColor;
                do {
                    if (debugFlag) {
                        break BLOCK1;
                    }
                    if (p != PdfNames.NO_PAINT) {
                        gs.canvas.setPaint(p);
                        gs.canvas.drawShape(gs.clipPath);
                    }
                } while (0 != 0);
            } while (0 != 0);
            gs.clipPath = null;
            gs.dirty = false;
            break;
        }
    }
}
