package com.bravavex.jpdf.operators;

import java.io.IOException;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.model.PdfName;
import com.bravavex.jpdf.graphics2.GraphicsState;

public final class PatternFillOp extends SetPatternColorOp {
	public PatternFillOp() {}
	public PatternFillOp( PdfName name ) { super( name ); }

	public String getTypeName() { return operator; }

	public int getObjectNumber() { return 11; }

	public void readBody( GraphicsState g )
		throws PdfException, IOException {
		g.strokeColor = createPattern( g, g.strokePattern );
	}

	// =========================================================================
	private static final String operator;
	static {
		// stored XOR-masked with a five-step key cycle
		final char[] chars = "x\u0005\u0009".toCharArray(); // "SCN"
		for ( int index = 0, length = chars.length; index < length; ++index ) {
			int key;
			switch ( index % 5 ) {
			case 0: key = 43; break;
			case 1: key = 70; break;
			case 2: key = 71; break;
			case 3: key = 102; break;
			default: key = 56; break;
			}
			chars[index] = (char)( chars[index] ^ key );
		}
		operator = ( new String( chars ) ).intern();
	}
}
