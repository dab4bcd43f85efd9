/*
 * Models an axis-aligned rectangle annotation from x, y, width and height, starting as a 10 by 10
 * square at (10,10). updateShape regenerates the outline as the stroked border after construction,
 * moves and resizes. Resizes go through the inherited resizeBounds, which edits a bounds rectangle
 * and returns the handle in use.
 */
package com.bravavex.jpdf.annotation;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;

public class RectangleElement extends
		Annotation {

	double width;

	double height;

	public RectangleElement() {
		height = 10;
		width = 10;
		y = 10;
		x = 10;
		setLineColor(Color.black);
		setFillColor(Color.yellow
				.darker());
		refresh();
		updateShape();
	}

	public RectangleElement(
			RectangleElement rectangleelement) {
		super(rectangleelement);
		// Position is copied along with size so that the copy starts with identical geometry.
		x = rectangleelement.x;
		y = rectangleelement.y;
		width = rectangleelement.width;
		height = rectangleelement.height;
	}

	public DrawableElement copy() {
		return new RectangleElement(
				this);
	}

	public Shape getShape() {
		return new Rectangle2D.Double(
				x, y, width, height);
	}

	public void moveTo(Point point) {
		super.moveTo(point);
		// Collapses the rectangle to 1 by 1 at the pointer so that a following drag grows it.
		// Unlike EllipseElement, it skips refresh.
		width = 1;
		height = 1;
		updateShape();
	}

	public boolean intersects(Rectangle rectangle) {
		boolean flag = Page.flag;
		boolean hit = super
				.intersects(rectangle);
		if (!flag) {
			if (!hit) {
				Shape shape = getShape();
				if (!flag)
					if (shape == null)
						return false;
				hit = shape
						.intersects(rectangle);
			} else {
				hit = true;
			}
		}
		return hit;
	}

	public int hitTest(int handle, double dx, double dy) {
		// Resizes through a temporary bounds copy. The handle returned by resizeBounds replaces
		// the one passed in and is handed back to the caller.
		Rectangle2D.Double bounds = new Rectangle2D.Double(
				this.x, y, width,
				height);
		handle = super.resizeBounds(bounds, handle,
				dx, dy);
		this.x = bounds.getX();
		y = bounds.getY();
		width = bounds.getWidth();
		height = bounds.getHeight();
		updateShape();
		return handle;
	}

	protected void updateShape() {
		boolean flag = Page.flag;
		Shape shape = getShape();
		// Without a shape, the outline falls back to the plain bounds.
		outline: {
			if (!flag) {
				if (shape == null)
					break outline;
				setOutline(getStroke()
						.createStrokedShape(
								shape));
			}
			if (!flag)
				return;
		}
		setOutline(new Rectangle2D.Double(x,
				y, width, height));
	}
}
