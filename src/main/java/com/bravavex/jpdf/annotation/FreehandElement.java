/*
 * Freehand path annotation that has no fill and reports that it can neither fill nor resize. Its
 * tool always receives false as the second argument, whereas PathElement passes true for a null
 * point.
 */
package com.bravavex.jpdf.annotation;

import java.awt.Color;
import java.awt.Point;

public final class FreehandElement extends
		PathElement {

	public FreehandElement() {
		setFillColor((Color) null);
	}

	protected PointerTool createTool(
			Point point, int handle) {
		return new FreehandTool(this,
				false, handle);
	}

	public boolean canFill() {
		return false;
	}

	public boolean canResize() {
		return false;
	}
}
