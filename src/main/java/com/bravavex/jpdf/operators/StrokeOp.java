/*
 * Base for operators that build a java.awt.BasicStroke from the state's width, cap, join, miter
 * limit, dash array and phase. Subclasses pass the result to the canvas.
 */
package com.bravavex.jpdf.operators;

import java.awt.BasicStroke;
import com.bravavex.jpdf.graphics2.GraphicsState;

public abstract class StrokeOp extends Operator
{
    protected BasicStroke createStroke(final GraphicsState state) {
        // A null dashArray gives a solid stroke. BasicStroke throws IllegalArgumentException for a
        // negative width, or a miter limit below 1 with a miter join.
        final BasicStroke stroke = new BasicStroke(state.lineWidth, state.endCap, state.lineJoin, state.miterLimit, state.dashArray, state.dashPhase);
        return stroke;
    }
}
