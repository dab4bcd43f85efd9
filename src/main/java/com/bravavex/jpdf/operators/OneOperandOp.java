package com.bravavex.jpdf.operators;

import com.bravavex.jpdf.graphics2.CodedException;
import com.bravavex.jpdf.graphics2.GraphicsState;

/**
 * Base for operators that are only allowed while the graphics state is in mode 1.
 */
abstract class OneOperandOp extends Operator {    

	protected final void execute(GraphicsState gs) throws CodedException {
		int mode = gs.mode;

		if (!OperatorBase.debugFlag) {
			if (mode != 1) {
				throw new CodedException(getTypeName(), mode);
			}
			gs.mode = 1;
		}
	}
}
