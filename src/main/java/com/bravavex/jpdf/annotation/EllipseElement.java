/*
 * Models an ellipse annotation whose shape is rebuilt on each call from the stored position and
 * size. Its outline is the stroked ellipse, so the outline must be regenerated after every move or
 * resize. A resize passes a bounding rectangle through the inherited resizeBounds, copies the
 * adjusted bounds back and then rebuilds the outline.
 */
package com.bravavex.jpdf.annotation;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;

public final class EllipseElement extends Annotation {

	private double width;

	private double height;

	public EllipseElement() {
		setLineColor(Color.black);
		setFillColor(Color.yellow
				.darker());
		refresh();
		updateShape();
	}

	public EllipseElement(
			EllipseElement element) {
		super(element);
		height = element.height;
		width = element.width;
	}

	public DrawableElement copy() {
		return new EllipseElement(
				this);
	}

	public Shape getShape() {
		return new Ellipse2D.Double(
				x, y, width, height);
	}

	/**
	 * Starting a new shape at a point collapses it to 1 by 1, so a later resize grows it from
	 * there.
	 */
	public void moveTo(Point point) {
		super.moveTo(point);
		width = 1;
		height = 1;
		refresh();
		updateShape();
	}

	/**
	 * Falls back to the exact ellipse geometry only when the inherited test misses.
	 */
	public boolean intersects(Rectangle rectangle) {
		boolean flag = super
				.intersects(rectangle);
		if (!Page.flag) {
			if (!flag) {
				return getShape()
						.intersects(
								rectangle);
			}
			flag = true;
		}
		return flag;
	}

	public int hitTest(int handle, double dx, double dy) {
		Rectangle2D.Double bounds = new Rectangle2D.Double(
				this.x, y, width,
				height);
		// Works on a temporary bounds copy so that position and size change together. The handle
		// that resizeBounds returns replaces the one passed in and is what the caller gets back.
		handle = super.resizeBounds(bounds, handle,
				dx, dy);
		this.x = bounds.getX();
		this.y = bounds.getY();
		width = bounds.getWidth();
		height = bounds.getHeight();
		updateShape();
		return handle;
	}

	/**
	 * Must run after any change to x, y, width or height, otherwise the stored outline keeps the
	 * old geometry.
	 */
	protected void updateShape() {
		setOutline(getStroke().createStrokedShape(
				getShape()));
	}
}
