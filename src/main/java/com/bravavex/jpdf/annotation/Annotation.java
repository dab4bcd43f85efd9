package com.bravavex.jpdf.annotation;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.KeyListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * The base of the drawable elements of a <CODE>DrawingLayer</CODE>: a
 * location, an outline (the bounds), an optional hit area and path,
 * colours and a stroke, the selection state and the resize handles
 * numbered 1 to 9 row by row from the top left corner.
 */
public abstract class Annotation implements DrawableElement, Cloneable {

	double x;

	double y;

	private DrawingLayer container;

	private boolean selected;

	private transient PropertyChangeSupport changeSupport;

	private Color lineColor = Color.black;

	private Paint fill;

	private BasicStroke stroke = new BasicStroke(1.0F);

	private Shape outline = new Rectangle();

	private Shape hitArea;

	private Shape path;

	public Annotation() {
	}

	public Annotation(Annotation source) {
		x = source.x;
		y = source.y;
		lineColor = source.lineColor;
		fill = source.fill;
		stroke = source.stroke;
		outline = source.outline;
		hitArea = source.hitArea;
		path = source.path;
	}

	protected Object clone() throws CloneNotSupportedException {
		Annotation copy = (Annotation) super.clone();
		copy.container = null;
		copy.selected = false;
		copy.changeSupport = null;
		return copy;
	}

	public DrawableElement copy() throws CloneNotSupportedException {
		return (DrawableElement) clone();
	}

	public DrawingLayer getContainer() {
		return container;
	}

	public void setContainer(DrawingLayer layer) {
		container = layer;
	}

	public Rectangle getBounds() {
		return outline == null ? new Rectangle((int) x, (int) y, 0, 0) : outline.getBounds();
	}

	public KeyListener getKeyListener() {
		return null;
	}

	public void moveTo(Point p) {
		translate(p.getX() - x, p.getY() - y);
	}

	public void addPropertyChangeListener(PropertyChangeListener l) {
		if (changeSupport == null)
			changeSupport = new PropertyChangeSupport(this);
		changeSupport.addPropertyChangeListener(l);
	}

	public void removePropertyChangeListener(PropertyChangeListener l) {
		if (changeSupport != null)
			changeSupport.removePropertyChangeListener(l);
	}

	protected void firePropertyChange(String name, Object oldValue, Object newValue) {
		if (changeSupport != null)
			changeSupport.firePropertyChange(name, oldValue, newValue);
	}

	/** Asks the layer to repaint the element. */
	public void refresh() {
		firePropertyChange("appearance", null, this);
	}

	public boolean intersects(Rectangle r) {
		Shape area = hitArea != null ? hitArea : outline;
		return area != null && area.intersects(r);
	}

	public boolean contains(Point p) {
		return intersects(new Rectangle(p.x, p.y, 1, 1)) || findHandle(p) != -1;
	}

	public PointerTool pickTool(PointerTool tool, Point p) {
		if (p == null)
			return createTool(p, 9);
		if (tool != null)
			return pickDefaultTool(tool, p);
		int handle = findHandle(p);
		if (handle == -1)
			return pickDefaultTool(tool, p);
		return createTool(p, handle);
	}

	/** The tool that moves the element, unless a tool is already active. */
	protected PointerTool pickDefaultTool(PointerTool tool, Point p) {
		return tool != null ? tool : new BaseTool(this, this);
	}

	/** The tool that resizes the element by a handle. */
	protected PointerTool createTool(Point p, int handle) {
		return new BaseTool(this, this, handle);
	}

	/** The handle (1-9 but 5) under the point of a selected element, or -1. */
	protected int findHandle(Point p) {
		if (!selected || !canResize())
			return -1;
		Rectangle b = getBounds();
		int half = getHandleSize() / 2 + 1;
		for (int handle = 1; handle <= 9; handle++) {
			if (handle == 5)
				continue;
			int hx = b.x + b.width * ((handle - 1) % 3) / 2;
			int hy = b.y + b.height * ((handle - 1) / 3) / 2;
			if (Math.abs(p.x - hx) <= half && Math.abs(p.y - hy) <= half)
				return handle;
		}
		return -1;
	}

	public void draw(Graphics g) {
		Graphics2D g2 = (Graphics2D) g.create();
		render(g2);
		if (selected)
			draw(g2);
		g2.dispose();
	}

	/** Paints the fill and the stroke of the element's shape. */
	protected void render(Graphics2D g2) {
		Shape shape = getShape();
		if (shape == null)
			return;
		if (fill != null && canFill()) {
			g2.setPaint(fill);
			g2.fill(shape);
		}
		if (lineColor != null) {
			g2.setStroke(getStroke());
			g2.setPaint(lineColor);
			g2.draw(shape);
		}
	}

	/** Paints the resize handles of the selected element. */
	protected void draw(Graphics2D g2) {
		Rectangle b = getBounds();
		int size = getHandleSize();
		for (int handle = 1; handle <= 9; handle++) {
			if (handle == 5 || (!canResize() && handle != 1))
				continue;
			int hx = b.x + b.width * ((handle - 1) % 3) / 2 - size / 2;
			int hy = b.y + b.height * ((handle - 1) / 3) / 2 - size / 2;
			g2.setColor(Color.white);
			g2.fillRect(hx, hy, size, size);
			g2.setColor(Color.black);
			g2.drawRect(hx, hy, size, size);
		}
	}

	public void setSelected(boolean selected) {
		if (this.selected == selected)
			return;
		this.selected = selected;
		refresh();
	}

	public boolean isSelected() {
		return selected;
	}

	public void translate(double deltaX, double deltaY) {
		Rectangle old = getBounds();
		x += deltaX;
		y += deltaY;
		if (outline != null)
			outline = AffineTransform.getTranslateInstance(deltaX, deltaY).createTransformedShape(outline);
		if (hitArea != null)
			hitArea = AffineTransform.getTranslateInstance(deltaX, deltaY).createTransformedShape(hitArea);
		updateShape();
		firePropertyChange("bounds", old, getBounds());
	}

	/** Resizes the element by a handle; returns the flip bits of {@link #resizeBounds}. */
	public int hitTest(int handle, double dx, double dy) {
		Rectangle2D.Double bounds = new Rectangle2D.Double();
		bounds.setRect(getBounds());
		handle = resizeBounds(bounds, handle, dx, dy);
		x = bounds.getX();
		y = bounds.getY();
		setOutline(bounds);
		return handle;
	}

	/**
	 * Moves the edges of the bounds that the handle grabs. A negative
	 * width or height is flipped back: bit 1 of the result tells a
	 * horizontal flip, bit 2 a vertical one.
	 */
	protected int resizeBounds(Rectangle2D.Double bounds, int handle, double dx, double dy) {
		if (!canResize() || handle < 1 || handle > 9)
			return 0;
		int column = (handle - 1) % 3;
		int row = (handle - 1) / 3;
		if (column == 0) {
			bounds.x += dx;
			bounds.width -= dx;
		} else if (column == 2) {
			bounds.width += dx;
		}
		if (row == 0) {
			bounds.y += dy;
			bounds.height -= dy;
		} else if (row == 2) {
			bounds.height += dy;
		}
		int flip = 0;
		if (bounds.width < 0) {
			bounds.x += bounds.width;
			bounds.width = -bounds.width;
			flip |= 1;
		}
		if (bounds.height < 0) {
			bounds.y += bounds.height;
			bounds.height = -bounds.height;
			flip |= 2;
		}
		return flip;
	}

	/** Recomputes the outline from the element's own geometry. */
	protected void updateShape() {
		// elements whose outline is their whole geometry keep it as translated
	}

	public Shape getShape() {
		return path;
	}

	protected void setPath(Shape path) {
		this.path = path;
	}

	public Shape getOutline() {
		return outline;
	}

	public void setOutline(Shape shape) {
		Rectangle old = getBounds();
		outline = shape;
		firePropertyChange("bounds", old, getBounds());
	}

	protected void setHitArea(Shape shape) {
		hitArea = shape;
	}

	public boolean canFill() {
		return true;
	}

	public boolean canResize() {
		return true;
	}

	public int getHandleSize() {
		return 6;
	}

	public Color getLineColor() {
		return lineColor;
	}

	public void setLineColor(Color color) {
		lineColor = color;
		refresh();
	}

	/** The paint of lines and text. */
	public Paint getPaint() {
		return lineColor;
	}

	public Paint getFill() {
		return fill;
	}

	public void setFillColor(Color color) {
		fill = color;
		refresh();
	}

	public BasicStroke getStroke() {
		return stroke;
	}

	public float getLineWidth() {
		return stroke.getLineWidth();
	}

	public void setLineWidth(float width) {
		stroke = new BasicStroke(width);
		updateShape();
		refresh();
	}
}
