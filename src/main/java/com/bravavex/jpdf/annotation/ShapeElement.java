/*
 * Draws a rectangle element as a dash-dot rectangle in XOR mode, and refuses cloning with a
 * message built when the class loads. Its tool is a ClickTool, and draw paints no handles. After
 * each resize, it asks the page for the elements within its new bounds, adds itself to that list
 * if missing and stores the list back.
 */
package com.bravavex.jpdf.annotation;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.List;

public class ShapeElement extends
		RectangleElement {

	private static final String CLONE_NOT_SUPPORTED;

	public Object clone()
			throws CloneNotSupportedException {
		throw new CloneNotSupportedException(
				CLONE_NOT_SUPPORTED);
	}

	protected PointerTool createTool(
			Point point, int handle) {
		return new ClickTool(this, this,
				handle);
	}

	protected void draw(
			Graphics2D graphics2d) {
	}

	protected void render(
			Graphics2D graphics2d) {
		// XOR against white means drawing the same rectangle twice erases it.
		graphics2d.setXORMode(Color.white);
		graphics2d
				.setStroke(createStroke());
		Rectangle rectangle = getBounds();
		// Draws only when both width and height exceed 1 pixel, so a freshly started 1 by 1
		// element shows nothing.
		int size = rectangle.width;
		int minimum = 1;
		if (!Page.flag) {
			if (size <= minimum)
				return;
			size = rectangle.height;
			minimum = 1;
		}
		if (size > minimum)
			graphics2d.drawRect(
					rectangle.x,
					rectangle.y,
					rectangle.width,
					rectangle.height);
	}

	protected BasicStroke
			createStroke() {
		// A 1-pixel stroke with square caps and miter joins; the dash pattern is 7 on, 3 off, 1
		// on, 3 off.
		return new BasicStroke(1.0F, 2, 0,
				10F, new float[] { 7F, 3F,
						1.0F, 3F }, 0.0F);
	}

	public int hitTest(int handle, double dx,
			double dy) {
		handle = super.hitTest(handle, dx, dy);
		updateRegistration();
		return handle;
	}

	/**
	 * Requires a container with a viewer page. The element is added only when absent, so the
	 * stored list never holds it twice.
	 */
	private void updateRegistration() {
		Page pdfpage = getContainer()
				.getViewer();
		List list = pdfpage
				.getElementsIn(getBounds());
		if (!Page.flag) {
			if (!list.contains(this))
				list.add(this);
			pdfpage.setElements(list);
		}
	}

	static {
		char chars[] = "n\0202JC\035\035?_KX\026'I\006^\031=TIIX1_\006^\027#SCY".toCharArray(); // "Shape elements cannot be copied"
		int length = chars.length;
		for (int j = 0; length > j; j++) {
			chars[j] ^= j % 5 != 0 ? j % 5 != 1 ? j % 5 != 2 ? j % 5 != 3 ? '&'
					: ':'
					: 'S'
					: 'x'
					: '=';
		}

		// Built once at class load, so every clone attempt reuses the same message.
		String s = (new String(chars))
				.intern();
		CLONE_NOT_SUPPORTED = s;
	}
}
