/*
 * Same close-and-fill sequence with winding rule 1, GeneralPath.WIND_NON_ZERO.
 */
package com.bravavex.jpdf.operators;

import java.awt.geom.GeneralPath;
import com.bravavex.jpdf.graphics2.GraphicsState;

public final class CloseFillNonZeroOp extends PathStateOp
{
    public String getTypeName() {
        return "b";
    }

    public int getObjectNumber() {
        return 1;
    }

    public void readBody(final GraphicsState state) {
        // clipPath must be non-null here, because it is dereferenced without a check.
        final GeneralPath p = state.clipPath;
        state.clipPath = null;
        p.setWindingRule(1);
        p.closePath();
        state.canvas.setPaint(state.strokeColor);
        state.canvas.setShape(p);
        state.canvas.setPaint(state.fillColor);
        state.canvas.fill(p);
        state.dirty = false;
    }
}
