/*
 * Reuses FillGrayOp's gray operand parsing, writing and color conversion, but stores the color and
 * the DeviceGray space in the stroke slots of the state instead of the fill slots.
 */
package com.bravavex.jpdf.operators;

import com.bravavex.jpdf.graphics2.GraphicsState;
import com.bravavex.jpdf.model.PdfNames;
import com.bravavex.jpdf.colorspace.ColorSpaceFactory;

/**
 * Sets the stroke color to a gray level.
 */
public final class StrokeGrayOp extends FillGrayOp {
	public StrokeGrayOp() {
	}
    public String getTypeName() {
        return "G";
    }
    public int getObjectNumber() {
        return 16;
    }

    public void readBody(GraphicsState gs) {
        gs.strokeColor = getColor();
        gs.strokePattern = ColorSpaceFactory.getInstance().resolveByName(getOwnerResources(), PdfNames.DEVICE_GRAY);
    }
}
