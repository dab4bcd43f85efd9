/*
 * Sets word and character spacing, moves to the next line and shows a string. setFromContext pops
 * the string first, then character spacing, then word spacing, which reverses the written order.
 * readBody then applies the spacings, translates by the leading and resets the position before
 * drawing.
 */
package com.bravavex.jpdf.operators;

import java.io.IOException;
import java.io.OutputStream;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.parser.MarkedStack;
import com.bravavex.jpdf.graphics2.GraphicsState;
import com.bravavex.jpdf.graphics2.TextParams;

/**
 * wordSpacing charSpacing (string) "
 */
public final class MoveShowTextOp extends SingleOperandOp {
	private float wordSpacing;
	private float charSpacing;

	public void write( OutputStream out )
		throws PdfException, IOException {
		writeFloat( out, wordSpacing );
		out.write( ' ' );
		writeFloat( out, charSpacing );
		out.write( ' ' );
		writeObject( out, operand );
		out.write( ' ' );
		writeString( out, getTypeName() );
	}

	public String getTypeName() { return strings[0]; }

	public int getObjectNumber() { return 8; }

	public void readBody( GraphicsState g )
		throws PdfException, IOException {
		TextParams text = g.clip;
		// Both spacings are written into the shared text parameters before drawing, so this string
		// uses them and they stay in force for later text operators.
		text.wordSpacing = wordSpacing;
		text.charSpacing = charSpacing;
		g.translate( 0d, text.leading );
		text.position = 0f;
		dispatchOperand( getOperand(), g );
	}

	public void setFromContext( MarkedStack stack ) throws PdfException {
		// Popping reverses the operands: for "2 1 (abc)" the string comes off first, then 1
		// becomes charSpacing and 2 becomes wordSpacing.
		operand = requireArray( stack );
		charSpacing = requireFloat( stack );
		wordSpacing = requireFloat( stack );
	}

	// =========================================================================
	private static final String[] strings = {
		"\"",
	};
}
