package com.bravavex.jpdf.view.scroll;

import java.awt.geom.Point2D;

/**
 * This class encapsulates the page index and <code>Point2D</code> describing the
 * point of interest within the page.
 */
public final class PageLocation {
	private int pageIndex;
	private Point2D point;

	/**
	 * Constructs the class with the specified page index and point of interest.
	 * @param pageIndex the page index
	 * @param point the point of interest specified in page coordinates
	 * @see #getPageIndex()
	 * @see #getPoint()
	 */
	public PageLocation(int pageIndex, Point2D point) {
		this.pageIndex = pageIndex;
		this.point = point;
	}

	/**
	 * Returns a <code>String</code> description of this object.
	 * @return a <code>String</code> description of this object
	 */
	public String toString() {
		return new StringBuffer().append(pageIndex).append(' ').append(point).toString();
	}

	/**
	 * Returns the page index.
	 * @return the page index
	 * @see #getPoint()
	 */
	public int getPageIndex() {
		return pageIndex;
	}

	/**
	 * Returns the point of interest specified in page coordinates
	 * @return the point of interest specified in page coordinates
	 * @see #getPageIndex()
	 */
	public Point2D getPoint() {
		return point;
	}
}
