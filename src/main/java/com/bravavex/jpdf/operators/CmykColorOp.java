/*
 * Holds the four colour components of the DeviceCMYK stroke-colour operator. setFromContext fills
 * them from the parse stack, and write puts them back out followed by the type name. readBody
 * looks up the DeviceCMYK space in the owner's resources, converts the components to RGB and
 * stores both the space and the colour on the stroke side of the graphics state. FillCmykOp reuses
 * the array and the parsing.
 */
package com.bravavex.jpdf.operators;

import java.io.IOException;
import java.io.OutputStream;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.model.PdfNames;
import com.bravavex.jpdf.colorspace.ColorSpace2;
import com.bravavex.jpdf.colorspace.ColorSpaceFactory;
import com.bravavex.jpdf.parser.MarkedStack;
import com.bravavex.jpdf.graphics2.GraphicsState;

/**
 * c1 c2 c3 c4 (DeviceCMYK stroke colour)
 */
public class CmykColorOp extends Operator {
	protected float[] components;

	public CmykColorOp() {
		// The array is allocated once; each setFromContext call overwrites all four slots, so no
		// value carries over from an earlier parse.
		components = new float[4];
	}

	public void write( OutputStream out )
		throws IOException {
		writeFloat( out, formatFloat( components[0] ) );
		out.write( ' ' );
		writeFloat( out, formatFloat( components[1] ) );
		out.write( ' ' );
		writeFloat( out, formatFloat( components[2] ) );
		out.write( ' ' );
		writeFloat( out, formatFloat( components[3] ) );
		out.write( ' ' );
		writeString( out, getTypeName() );
	}

	public String getTypeName() { return "K"; }

	public int getObjectNumber() { return 13; }

	public void readBody( GraphicsState g )
		throws PdfException, IOException {
		// The space is resolved by name through the owner's resources on every run, and that one
		// object fills the stroke pattern slot and also does the RGB conversion.
		ColorSpace2 colorSpace = ColorSpaceFactory.getInstance().
		resolveByName( getOwnerResources(), PdfNames.DEVICE_CMYK );
		g.strokePattern = colorSpace;
		g.strokeColor = colorSpace.toRgb( components );
	}

	public void setFromContext( MarkedStack stack )
		throws PdfException {
		// Slots are filled from index 3 down, so the value taken first lands last; for "0.1 0.2
		// 0.3 0.4 K", write then emits the components in the order 0.1 0.2 0.3 0.4.
		components[3] = requireFloat( stack );
		components[2] = requireFloat( stack );
		components[1] = requireFloat( stack );
		components[0] = requireFloat( stack );
	}
}
