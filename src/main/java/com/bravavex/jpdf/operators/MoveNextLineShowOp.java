/*
 * Moves to the next text line and shows the string operand there. readBody translates the
 * transform by the leading, resets the in-line position and draws through the current font. write
 * emits the operand and then the type name.
 */
package com.bravavex.jpdf.operators;

import java.io.IOException;
import java.io.OutputStream;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.parser.MarkedStack;
import com.bravavex.jpdf.graphics2.GraphicsState;
import com.bravavex.jpdf.graphics2.TextParams;

/**
 * (string) '
 */
public final class MoveNextLineShowOp extends SingleOperandOp {
	public void write( OutputStream out )
		throws PdfException, IOException {
		writeObject( out, operand );
		out.write( ' ' );
		writeString( out, getTypeName() );
	}

	public String getTypeName() { return "\'"; }

	public int getObjectNumber() { return 9; }

	public void readBody( GraphicsState g )
		throws PdfException, IOException {
		TextParams text = g.clip;
		g.translate( 0d, text.leading );
		// The position is zeroed after the translate, so the string is drawn from offset zero on
		// the new line rather than from wherever earlier text left it.
		text.position = 0f;
		dispatchOperand( getOperand(), g );
	}

	public void setFromContext( MarkedStack stack ) throws PdfException {
		operand = requireArray( stack );
	}
}
