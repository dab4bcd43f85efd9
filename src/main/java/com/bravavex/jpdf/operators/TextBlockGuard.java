package com.bravavex.jpdf.operators;

import com.bravavex.jpdf.graphics2.CodedException;
import com.bravavex.jpdf.graphics2.GraphicsState;

/**
 * Guards a text object assuming a text block has begun.
 */
abstract class TextBlockGuard extends Operator {
    protected final void execute(GraphicsState gs) throws CodedException {
        int m = gs.mode;
        do {
            if (m != 6) {
                throw new CodedException(getTypeName(), m);
            }
        } while (0 != 0);
    }
}
