/*
 * Base for path-painting operators. execute requires state.mode to be 1 or 2, throws
 * CodedException with the operator name and the mode otherwise, and then resets mode to 0.
 */
package com.bravavex.jpdf.operators;

import com.bravavex.jpdf.graphics2.CodedException;
import com.bravavex.jpdf.graphics2.GraphicsState;

public abstract class PathStateOp extends Operator
{
    protected void execute(final GraphicsState state) throws CodedException {
        final int m = state.mode;
        if (!OperatorBase.debugFlag) {
            if (m != 2 && m != 1) {
                throw new CodedException(this.getTypeName(), m);
            }
            state.mode = 0;
        }
    }
}
