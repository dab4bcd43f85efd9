package com.bravavex.jpdf.operators;

import com.bravavex.jpdf.graphics2.CodedException;
import com.bravavex.jpdf.graphics2.GraphicsState;

public final class EndTextOp extends Operator {
	public String getTypeName() { return operator; }

	public void readBody( GraphicsState g ) {
		g.setTransform( g.clip.savedTransform );
		g.clip.savedTransform = null;
		if ( g.clip.textClip != null ) {
			// the outlines of clipping text are in page space
			g.canvas.setTransform( new java.awt.geom.AffineTransform() );
			g.canvas.clip( g.clip.textClip );
			g.canvas.setTransform( g.getTransform() );
			g.clip.textClip = null;
		}
	}

	protected void execute( GraphicsState g ) throws CodedException {
		if ( g.mode != 6 ) {
			throw new CodedException( getTypeName(), g.mode );
		}
		g.mode = 0;
	}

	// =========================================================================
	private static final String operator;
	static {
		// stored XOR-masked with a five-step key cycle
		final char[] chars = "\u0002\u0002".toCharArray(); // "ET"
		for ( int index = 0, length = chars.length; index < length; ++index ) {
			int key;
			switch ( index % 5 ) {
			case 0: key = 71; break;
			case 1: key = 86; break;
			case 2: key = 68; break;
			case 3: key = 108; break;
			default: key = 49; break;
			}
			chars[index] = (char)( chars[index] ^ key );
		}
		operator = ( new String( chars ) ).intern();
	}
}
