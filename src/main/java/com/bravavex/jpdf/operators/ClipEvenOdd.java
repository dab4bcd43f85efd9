package com.bravavex.jpdf.operators;

import com.bravavex.jpdf.graphics2.GraphicsState;
import java.awt.geom.Path2D;

/**
 * Marks the current path as a clip using the
 * even-odd winding rule. The rule applied to compute the covered
 * region when a polygon crosses itself is to count the number
 * of crossings against a ray from a point in question. If
 * the number of crossings is even, it's a hole. If it's odd,
 * it's filled
 */
public final class ClipEvenOdd extends StateCheckedOperator {
    public String getTypeName() {
        return operatorName;
    }

    public void readBody(GraphicsState gs) {
        if (!debugFlag) {
            if (gs.clipPath != null) {
                gs.clipPath.setWindingRule(Path2D.WIND_EVEN_ODD);
            }
        }
        gs.dirty = true;
    }

    private final static String operatorName =
        "W*".intern();
}
