package com.bravavex.jpdf.operators;

import com.bravavex.jpdf.graphics2.CodedException;
import com.bravavex.jpdf.graphics2.GraphicsState;

/**
 * Operator that is playable when not in path mode.
 */
abstract class CheckedOperator extends Operator {
    /**
     * Verify the context is usable for a normal operation.
     * 
     * @param globalStatus
     *            global status for playing.
     * @throws CodedException
     *             when the mode is not 0.
     */
    protected final void execute(GraphicsState globalStatus) throws CodedException {
        if (globalStatus.mode != 0) {
            throw new CodedException(getTypeName(), globalStatus.mode);
        }
    }
}
