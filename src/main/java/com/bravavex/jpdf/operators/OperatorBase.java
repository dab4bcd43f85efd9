/*
 * Abstract root of the operators. It declares execute on a GraphicsState, a static debugFlag that
 * subclasses test before their normal steps, and seven state constants numbered 0 to 6.
 */
package com.bravavex.jpdf.operators;

import com.bravavex.jpdf.graphics2.CodedException;
import com.bravavex.jpdf.graphics2.GraphicsState;

public abstract class OperatorBase
{
    public static final int STATE_IDLE = 0;
    public static final int STATE_ACTIVE = 1;
    public static final int STATE_PENDING = 2;
    public static final int STATE_DONE = 3;
    public static final int STATE_FILLED = 4;
    public static final int STATE_STROKED = 5;
    public static final int STATE_CLOSED = 6;
    /**
     * Static and mutable, so changing it changes the branch taken by every operator that reads it.
     */
    public static boolean debugFlag = false;

    /**
     * Returns 0 for every subclass, since the method is final.
     */
    protected final int defaultIndex() {
        return 0;
    }

    protected final int defaultCount() {
        return 0;
    }

    protected abstract void execute(final GraphicsState gs) throws CodedException;
}
