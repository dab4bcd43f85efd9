/*
 * Base for text operators with one string operand; dispatchOperand has the current font's info
 * draw a given string onto the graphics state, passing this operator along.
 */
package com.bravavex.jpdf.operators;

import java.io.IOException;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.model.PdfString;
import com.bravavex.jpdf.graphics2.GraphicsState;

public abstract class SingleOperandOp extends TextBlockGuard {
	protected PdfString operand;

	public PdfString getOperand() { return operand; }

	protected void dispatchOperand(
		PdfString string, GraphicsState g )
		throws PdfException, IOException {
		g.clip.font.getFontInfo().draw( g, string, this );
	}
}
