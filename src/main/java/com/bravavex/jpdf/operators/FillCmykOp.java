/*
 * Fill counterpart of CmykColorOp: it inherits the component array, parsing and writing, and
 * changes only the type name and object number. It also stores the resolved space and the
 * converted colour in the fill slots rather than the stroke ones.
 */
package com.bravavex.jpdf.operators;

import java.io.IOException;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.model.PdfNames;
import com.bravavex.jpdf.colorspace.ColorSpace2;
import com.bravavex.jpdf.colorspace.ColorSpaceFactory;
import com.bravavex.jpdf.graphics2.GraphicsState;

/**
 * c1 c2 c3 c4 (DeviceCMYK fill colour)
 */
public final class FillCmykOp extends CmykColorOp {
	public String getTypeName() { return "k"; }

	public int getObjectNumber() { return 12; }

	public void readBody( GraphicsState g )
		throws PdfException, IOException {
		ColorSpace2 colorSpace = ColorSpaceFactory.getInstance().
		resolveByName( getOwnerResources(), PdfNames.DEVICE_CMYK );
		g.fillPattern = colorSpace;
		g.fillColor = colorSpace.toRgb( components );
	}
}
