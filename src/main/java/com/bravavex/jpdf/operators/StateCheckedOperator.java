package com.bravavex.jpdf.operators;

import com.bravavex.jpdf.graphics2.CodedException;
import com.bravavex.jpdf.graphics2.GraphicsState;

/**
 * Guards a clipping command, ensuring it is part of a
 * path sequence.
 */
public abstract class StateCheckedOperator extends Operator {
    protected final void execute(GraphicsState gs) throws CodedException {
        int m = gs.mode;
        if (!debugFlag) {
            if (m != 1) {
                throw new CodedException(getTypeName(), m);
            }
            gs.mode = 2;
        }
    }
}
