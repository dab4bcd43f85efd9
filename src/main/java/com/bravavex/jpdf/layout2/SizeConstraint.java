package com.bravavex.jpdf.layout2;

import java.awt.Component;
import java.io.Serializable;

/**
 * The width of a component in a RowLayout: a fixed number of pixels, or a weight with which it shares the
 * width that the fixed components leave.
 */
public final class SizeConstraint implements Serializable {
	private final float size;
	private final boolean relative;

	private SizeConstraint(float size, boolean relative) {
		this.size = size;
		this.relative = relative;
	}

	/** A fixed width in pixels. */
	public static SizeConstraint fixed(int pixels) {
		return new SizeConstraint(pixels, false);
	}

	/** A share of the free width, by weight. */
	public static SizeConstraint relative(float weight) {
		return new SizeConstraint(weight, true);
	}

	public boolean isRelative() {
		return relative;
	}

	/** The width in pixels, or the weight, for the component. */
	public float getSize(Component component) {
		return size;
	}
}
