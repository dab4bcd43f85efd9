/*
 * Operator whose body calls save on the graphics state; it takes no operands and adds no other
 * steps.
 */
package com.bravavex.jpdf.operators;

import com.bravavex.jpdf.graphics2.GraphicsState;

public final class BeginPathOp extends CheckedOperator
{
    public String getTypeName() {
        return "q";
    }

    public void readBody(final GraphicsState state) {
        state.save();
    }
}
