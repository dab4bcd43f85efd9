/*
 * Operator whose body calls restore on the graphics state, undoing the most recent save.
 */
package com.bravavex.jpdf.operators;

import com.bravavex.jpdf.graphics2.GraphicsState;

public final class ClosePathOp extends CheckedOperator
{
    public String getTypeName() {
        return "Q";
    }

    public void readBody(final GraphicsState state) {
        state.restore();
    }
}
