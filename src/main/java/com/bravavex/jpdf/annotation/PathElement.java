/*
 * Models a polyline annotation stored as a flat array of x,y pairs, with pointCount giving the
 * number of pairs in use. updateShape turns the points into a GeneralPath, closes it when the
 * element can fill, and derives the stroked outline and a hit area at least as wide as a handle.
 * The constructors, translate and moveTo call it after editing the points. findHandle maps a
 * pointer position to a vertex index, which pickTool and contains use to choose an editing tool or
 * to accept a hit on a vertex.
 */
package com.bravavex.jpdf.annotation;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.GeneralPath;
import com.bravavex.jpdf.model.AbstractPdfObject;

public class PathElement extends Annotation {

	/**
	 * Interleaved coordinates: point k lives at points[2k] and points[2k+1], so the array must
	 * hold at least 2 * pointCount floats.
	 */
	float[] points;

	int pointCount;

	public PathElement() {
		super();
		boolean flag = Page.flag;
		setOutline(new GeneralPath());
		// The default is a vertical segment from (0,0) to (0,100).
		pointCount = 2;
		points = new float[pointCount * 2];
		points[0] = 0;
		points[1] = 0;
		points[2] = 0;
		points[3] = 100;
		setLineColor(Color.black);
		setFillColor(Color.yellow
				.darker());
		refresh();
		updateShape();
		if (AbstractPdfObject.counter != 0)
			Page.flag = !flag;
	}

	public PathElement(
			PathElement element) {
		super(element);
		pointCount = element.pointCount;
		// Cloned so that editing the copy's vertices leaves the source's array untouched.
		points = element.points
				.clone();
	}

	public DrawableElement copy() {
		return new PathElement(
				this);
	}

	/**
	 * With a tool already active, this defers to pickDefaultTool. Otherwise a pointer on a vertex
	 * yields a tool bound to that vertex index, and a pointer elsewhere defers to pickDefaultTool.
	 * A null point creates a tool with handle 1.
	 */
	public PointerTool pickTool(
			PointerTool tool,
			Point point) {
		boolean flag = Page.flag;
		int handle = 1;
		PathElement element;
		Point target;
		if (point != null) {
			PointerTool current = tool;
			if (flag)
				return current;
			if (current != null) {
				current = pickDefaultTool(
						tool,
						point);
				return current;
			}
			element = this;
			target = point;
			if (!flag) {
				if ((handle = element
						.findHandle(target)) == -1) {
					current = pickDefaultTool(
							tool,
							point);
					return current;
				}
				element = this;
				target = point;
			}
		} else {
			element = this;
			target = point;
		}
		return element
				.createTool(target,
						handle);
	}

	protected PointerTool createTool(
			Point point, int handle) {
		// The second argument is true only when no pointer position was given.
		return new FreehandTool(
				this,
				point == null, handle);
	}

	// Returns the index of the point whose handle lies under the given point, or -1.
	protected int findHandle(Point point) {
		boolean flag = Page.flag;
		int px = (int) point.getX();
		int py = (int) point.getY();
		int size = getHandleSize();
		// Comparing squared distances avoids a square root. With a handle size of 6, a vertex
		// counts when the squared distance is at most 36; offsets of (3,5) give 34 and hit.
		int maxDistance = size * size;
		int index = 0;
		int length = pointCount
				+ pointCount;
		boolean checkBounds = false;
		if (!flag)
			checkBounds = true;
		do {
			int handleX;
			if (checkBounds) {
				if (index < length) {
					checkBounds = false;
					continue;
				}
				handleX = -1;
				if (!flag)
					return handleX;
			} else {
				handleX = (int) points[index];
			}
			// The pre-increment moves index to the y slot, so after a miss one more increment
			// reaches the next pair's x.
			int handleY = (int) points[++index];
			int distance = (px - handleX)
					* (px - handleX)
					+ (py - handleY)
					* (py - handleY);
			int divisor = maxDistance;
			if (!flag) {
				if (distance > divisor) {
					index++;
					checkBounds = true;
					continue;
				}
				// index now holds 2k+1 for vertex k, so dividing by 2 yields k. For the third
				// vertex, 5 / 2 = 2.
				distance = index;
				divisor = 2;
			}
			return distance / divisor;
		} while (true);
	}

	public void moveTo(Point point) {
		super.moveTo(point);
		// The array is replaced rather than resized, so earlier vertices are dropped and the path
		// restarts as two coincident points at the pointer.
		points = new float[4];
		pointCount = 2;
		points[0] = points[2] = (float) point
				.getX();
		points[1] = points[3] = (float) point
				.getY();
		refresh();
		updateShape();
	}

	public boolean intersects(Rectangle rectangle) {
		boolean flag = super
				.intersects(rectangle);
		if (!Page.flag) {
			if (flag)
				return true;
			flag = getShape()
					.intersects(
							rectangle);
		}
		return flag;
	}

	public void translate(double dx,
			double dy) {
		boolean flag = Page.flag;
		int i = 0;
		boolean checkBounds = false;
		if (!flag)
			checkBounds = true;
		do {
			if (checkBounds) {
				if (i >= pointCount)
					break;
				checkBounds = false;
			} else {
				// offset is the x slot of pair i. Both coordinates shift by the same delta, so the
				// whole path moves rigidly.
				int offset = i + i;
				points[offset] = (float) (points[offset] + dx);
				points[offset + 1] = (float) (points[offset + 1] + dy);
				i++;
				checkBounds = true;
			}
		} while (true);
		updateShape();
	}

	protected void draw(
			Graphics2D graphics2d) {
		boolean flag = Page.flag;
		int size = getHandleSize();
		// Half the size centres the square on the vertex. With size 7, half is 3, so a vertex at
		// (50,50) gets a square whose corner is at (47,47).
		int half = size / 2;
		int index = 0;
		int length = pointCount + pointCount;
		boolean checkBounds = false;
		if (!flag)
			checkBounds = true;
		do {
			if (checkBounds) {
				if (index >= length)
					return;
				checkBounds = false;
				continue;
			}
			int left = (int) points[index]
					- half;
			int top = (int) points[++index]
					- half;
			graphics2d
					.setColor(Color.yellow);
			graphics2d.fillRect(left, top,
					size, size);
			graphics2d
					.setColor(Color.black);
			graphics2d.drawRect(left, top,
					size, size);
			index++;
			checkBounds = true;
		} while (true);
	}

	protected void render(
			Graphics2D graphics2d) {
		// Fills the path interior only when a fill is set, before delegating to the inherited
		// rendering.
		if (!Page.flag) {
			if (getFill() != null) {
				graphics2d
						.setPaint(getFill());
				graphics2d.fill(getShape());
			}
		}
		super.render(graphics2d);
	}

	public int hitTest(int handle, double dx,
			double dy) {
		// Handle dragging does not reshape a path here; the method always reports handle 0.
		return 0;
	}

	protected void updateShape() {
		boolean flag = Page.flag;
		GeneralPath generalpath = new GeneralPath();
		generalpath.reset();
		// Assumes at least one pair. The first vertex starts the path, and each later pair adds a
		// line segment.
		generalpath.moveTo(points[0],
				points[1]);
		int i = 2;
		int length = pointCount * 2;
		boolean checkBounds;
		if (flag) {
			int count = AbstractPdfObject.counter;
			count++;
			AbstractPdfObject.counter = count;
			checkBounds = false;
		} else {
			checkBounds = true;
		}
		do {
			if (checkBounds) {
				if (i < length) {
					checkBounds = false;
					continue;
				}
				if (canFill()) // a path that is never filled (freehand) stays open
					generalpath.closePath();
				setPath(generalpath);
				if (!flag) {
					setOutline(getStroke()
							.createStrokedShape(
									generalpath));
					PathElement element = this;
					Shape shape;
					if (!flag) {
						// Lines thinner than a handle get a hit area stroked at handle width so
						// they stay easy to pick; wider lines reuse the outline.
						if (element.getLineWidth() < getHandleSize()) {
							shape = new BasicStroke(
									getHandleSize())
									.createStrokedShape(generalpath);
							if (flag) {
								element = this;
								shape = element.getOutline();
							}
						} else {
							element = this;
							shape = element.getOutline();
						}
					} else {
						shape = element.getOutline();
					}
					setHitArea(shape);
					return;
				}
			} else {
				generalpath.lineTo(
						points[i],
						points[++i]);
			}
			i++;
			checkBounds = true;
		} while (true);
	}

	public boolean contains(
			Point point) {
		boolean flag = Page.flag;
		// A point hits when the 1 by 1 rectangle at it meets the element, or when it lies within
		// handle distance of a vertex.
		boolean hit = intersects(new Rectangle(
				(int) point.getX(), (int) point
						.getY(), 1, 1));
		if (!flag) {
			if (!hit) {
				int handle = findHandle(point);
				if (!flag)
					if (handle == -1)
						return false;
				return true;
			}
			hit = true;
		}
		return hit;
	}
}
