package com.bravavex.jpdf.operators;

import java.io.IOException;
import java.io.OutputStream;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.messages.ErrorMessage;
import com.bravavex.jpdf.model.PdfArray;
import com.bravavex.jpdf.model.PdfNumber;
import com.bravavex.jpdf.model.PdfObject;
import com.bravavex.jpdf.model.PdfString;
import com.bravavex.jpdf.parser.MarkedStack;
import com.bravavex.jpdf.graphics2.GraphicsState;
import com.bravavex.jpdf.graphics2.TextParams;

/**
 * Array of strings and numeric position adjustments.
 */
public final class ArrayShowTextOp extends SingleOperandOp {
	private PdfArray elements;

	public void write( OutputStream out )
		throws PdfException, IOException {
		writeObject( out, elements );
		out.write( ' ' );
		writeString( out, getTypeName() );
	}

	public String getTypeName() { return strings[2]; }

	public PdfArray getElements() { return elements; }

	public int getObjectNumber() { return 20; }

	public void readBody( GraphicsState g )
		throws PdfException, IOException {
		for ( int i = 0; i < elements.size(); ++i ) {
			PdfObject element = elements.get( i );
			boolean string = PdfString.isStringObject( element );
			if ( string ) {
				dispatchOperand( (PdfString)element, g );
			} else if ( PdfNumber.isNumeric( element ) ) {
				float shift = ( (PdfNumber)element ).toFloat();
				TextParams text = g.clip;
				text.position +=
					-shift * text.fontSize * text.horizontalScale /
					1000.0F;
			} else {
				elements.getDocument().addWarning(
					new ErrorMessage( strings[1], strings[0] ) );
			}
		}
	}

	public void setFromContext( MarkedStack stack )
		throws PdfException {
		elements = requireDictionary( stack );
	}

	// =========================================================================
	private static final String[] strings;
	static {
		// strings are stored XOR-masked with a five-step key cycle
		final String[] sources = { "q*\u000c2|qx*\u0019%0b7\u00148c*9\u0016|uf=\u00159~~x\u000c4q~x\u0011/0d=\u0011(xo*X=0y,\n5~mx\u00163b*9X2eg:\u001d." /* "a TJ array holds an element that is neither a string nor a number" */, "Do \u000c" /* "Text" */, "D@" /* "TJ" */ };
		strings = new String[sources.length];
		for ( int n = 0; n < sources.length; ++n ) {
			final char[] chars = sources[n].toCharArray();
			for ( int index = 0, length = chars.length; index < length; ++index ) {
				int key;
				switch ( index % 5 ) {
				case 0: key = 16; break;
				case 1: key = 10; break;
				case 2: key = 88; break;
				case 3: key = 120; break;
				default: key = 92; break;
				}
				chars[index] = (char)( chars[index] ^ key );
			}
			strings[n] = ( new String( chars ) ).intern();
		}
	}
}
