package com.bravavex.jpdf.operators;

import com.bravavex.jpdf.graphics2.CodedException;
import com.bravavex.jpdf.graphics2.GraphicsState;
import java.awt.geom.Area;

/**
 * Ends the current path; if a clip was requested, the closed path
 * is handed to the canvas as an area
 */
public final class EndPath extends PathStateOp {
    public String getTypeName() {
        return "n";
    }

    public void readBody(GraphicsState gs) {
        if (!debugFlag) {
            if (gs.dirty) {
                gs.dirty = false;
                if (gs.clipPath != null) {
                    gs.clipPath.closePath();
                    Area area = new Area(gs.clipPath);
                    gs.canvas.apply(area);
                }
            }
        }
        gs.clipPath = null;
    }

    protected void execute(GraphicsState gs) throws CodedException {
        int m = gs.mode;
        if (!debugFlag) {
            if (m != 2 && m != 1 && m != 0) {
                throw new CodedException(getTypeName(), m);
            }
            gs.mode = 0;
        }
    }
}
