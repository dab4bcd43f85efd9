/*
 * Holds one float operand for an operator with a fixed type name. setFromContext takes the float
 * from the stack, and write emits it, a space and the name.
 */
package com.bravavex.jpdf.operators;

import java.io.IOException;
import java.io.OutputStream;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.parser.MarkedStack;

/**
 * Operator with a single numeric operand.
 */
public final class SingleNumberOp extends Operator {
	private float value;

	public void write( OutputStream out )
		throws IOException {
		writeFloat( out, value );
		out.write( ' ' );
		writeString( out, getTypeName() );
	}

	public String getTypeName() { return "i"; }

	public void setFromContext( MarkedStack stack ) throws PdfException {
		value = requireFloat( stack );
	}
}
