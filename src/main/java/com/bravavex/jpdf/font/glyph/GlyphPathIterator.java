/*
 * Turns a Glyph into java.awt.geom path segments in pixel units by dividing font units by 64. A
 * three-state machine walks the point indices up to the last real point: each contour opens with a
 * move, continues with lines or quadratic curves, and ends with a close. Two off-curve points in a
 * row imply an on-curve point halfway between them, and the last point of a contour links back to
 * its first. currentSegment only reads the state, and next advances it.
 */
package com.bravavex.jpdf.font.glyph;

import java.awt.geom.PathIterator;

final class GlyphPathIterator implements PathIterator {
	GlyphPathIterator(final Glyph glyph) {
		this.glyph = glyph;
		// the last four points are phantom points
		limit = glyph.pointCount() - 4;
		// Starting in STATE_CURVE makes the first segment a move for point 0.
		state = STATE_CURVE;
	}
	
	public int currentSegment(final double[] coords) {
		// The float buffer is made once and reused, so the double overload only has float
		// precision.
		if (this.coords == null) {
			this.coords = new float[6];
		}
		
		final int segment = currentSegment(this.coords);
		
		for (int j = 0; j < 6; j++) {
			coords[j] = this.coords[j];
		}
		
		return segment;
	}
	
	public int currentSegment(final float[] coords) {
		switch (state) {
		case STATE_CLOSE:
		
			return SEG_CLOSE;
		case STATE_CURVE:
		
			return fillMoveSegment(index, coords);
			
		default:
			return fillQuadSegment(index, coords);
		}
	}
	
	
	public int getWindingRule() {
		return WIND_NON_ZERO;
	}
	
	public boolean isDone() {
		// A pending close is still reported after index reaches limit, so the final contour gets
		// its SEG_CLOSE.
		return state != STATE_CLOSE && index >= limit;
	}
	
	public void next() {
		if (state != STATE_CLOSE) {
			// Reaching a contour end in either drawing state produces a close before the iterator
			// moves on.
			if (glyph.isEndOfContour(index)) {
				state = STATE_CLOSE;
				return;
			}
		}
		
		if (state == STATE_CLOSE) {
			// The point after the contour end starts the next contour and is kept for the
			// wrap-around in contourEndAfter.
			contourStart = ++index;
			state = STATE_CURVE;
			return;
		}
		
		final boolean onCurve = glyph.isOnCurve(index);
		// An off-curve first point leaves index unchanged, so that same point is then drawn as the
		// control of a quadratic segment.
		if (state == STATE_CURVE && !onCurve) {
			state = STATE_START;
			return;
		}
		
		index++;
		// An off-curve point followed by an on-curve one was drawn as one quad ending there, so
		// that end point is consumed too; if it ends the contour, a close comes next instead.
		if (!onCurve && glyph.isOnCurve(index)) {
			// skip the end point of the quadratic segment
			if (glyph.isEndOfContour(index)) {
				state = STATE_CLOSE;
				return;
			}
			
			index++;
		}
		
		state = STATE_START;
	}
	
	private int fillMoveSegment(final int point, final float[] vertex) {
		int x;
		int y;
		if (glyph.isOnCurve(point)) {
			x = glyph.getX(point);
			y = glyph.getY(point);
		} else {
			// start at the contour's last point, or halfway to it when that is off the curve as well
			int j = point;
			while (!glyph.isEndOfContour(j)) {
				j++;
			}
			
			if (glyph.isOnCurve(j)) {
				x = glyph.getX(j);
				y = glyph.getY(j);
			} else {
				// Halving uses integer division before scaling: x values 100 and 301 give 200,
				// which becomes 3.125.
				x = (glyph.getX(point) + glyph.getX(j)) / 2;
				y = (glyph.getY(point) + glyph.getY(j)) / 2;
			}
		}
		
		vertex[0] = x / kUnitsPerPixel;
		vertex[1] = y / kUnitsPerPixel;
		return SEG_MOVETO;
	}
	
	private int fillQuadSegment(final int point, final float[] coords) {
		final int x = glyph.getX(point);
		final int y = glyph.getY(point);
		coords[0] = x / kUnitsPerPixel;
		coords[1] = y / kUnitsPerPixel;
		if (glyph.isOnCurve(point)) {
			return SEG_LINETO;
		}
		
		// At a contour end the next point wraps to contourStart, so the curve closes onto the
		// contour's first point.
		final int next = contourEndAfter(point);
		final int x1 = glyph.getX(next);
		final int y1 = glyph.getY(next);
		if (glyph.isOnCurve(next)) {
			coords[2] = x1 / kUnitsPerPixel;
			coords[3] = y1 / kUnitsPerPixel;
			return SEG_QUADTO;
		}
		
		// implied on-curve point halfway between two off-curve points
		coords[2] = (x + x1) / 128.0F;
		coords[3] = (y + y1) / 128.0F;
		return SEG_QUADTO;
	}
	
	private int contourEndAfter(final int point) {
		if (glyph.isEndOfContour(point)) {
			return contourStart;
		}
		
		return point + 1;
	}
	
	private static final float kUnitsPerPixel = 64.0F;
	private static final int STATE_CLOSE = 1;
	private static final int STATE_START = 0;
	private static final int STATE_CURVE = 2;
	private int contourStart;
	private int state;
	private Glyph glyph;
	private int index;
	/**
	 * Package-private scratch buffer for the double overload of currentSegment.
	 */
	float[] coords;
	private int limit;
	
}
