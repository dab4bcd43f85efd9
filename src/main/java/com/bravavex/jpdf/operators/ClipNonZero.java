package com.bravavex.jpdf.operators;

import com.bravavex.jpdf.graphics2.GraphicsState;
import java.awt.geom.Path2D;

/**
 * Marks the current path as a clip using the
 * non-zero winding rule.
 */
public final class ClipNonZero extends StateCheckedOperator {
    public String getTypeName() {
        return "W";
    }

    public void readBody(GraphicsState gs) {
        if (!debugFlag) {
            if (gs.clipPath != null) {
                gs.clipPath.setWindingRule(Path2D.WIND_NON_ZERO);
            }
        }
        gs.dirty = true;
    }
}
