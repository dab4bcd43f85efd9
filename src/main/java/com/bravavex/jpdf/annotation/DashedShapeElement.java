/*
 * Supplies a dashed one-pixel stroke, 3 on and 3 off, in place of the dash-dot pattern the parent
 * class uses for its rectangle.
 */
package com.bravavex.jpdf.annotation;

import java.awt.BasicStroke;

public final class DashedShapeElement
		extends ShapeElement {

	protected BasicStroke
			createStroke() {
		return new BasicStroke(1.0F, 2, 0,
				10F, new float[] { 3F, 3F },
				0.0F);
	}
}
