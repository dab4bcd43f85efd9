/*
 * Holds one TrueType outline as parallel arrays of x, y and flag values, either supplied directly
 * or decoded from a GlyphStream in the glyf layout: contour end indices, flags, then delta-coded x
 * and y values. Four phantom slots follow the real points and stay zero. GlyphPathIterator walks
 * the arrays through the accessors to fill a GeneralPath in appendTo, and decoding can raise the
 * shared TrueTypeFont.mode that the flag queries read.
 */
package com.bravavex.jpdf.font.glyph;

import com.bravavex.jpdf.model.AbstractPdfObject;

import java.awt.geom.GeneralPath;
import java.io.IOException;

public final class Glyph {
	/**
	 * Keeps the caller's arrays rather than copies; pointCount uses xs.length, so ys and flags
	 * need at least that many entries.
	 */
	public Glyph(final int[] xs, final int[] ys, final byte[] flags) {
		this.xs = xs;
		this.ys = ys;
		this.flags = flags;
	}
	
	public Glyph(final GlyphStream in) throws IOException {
		final int tag = in.getTag();
		if (tag == 305419896) {
			throw new IOException(text);
		}
		// The tag is the contour count and must be at least one, because endPts[tag - 1] fixes the
		// point count.
		final int[] endPts = new int[tag];
		for (int k = 0; k < tag; k++) {
			endPts[k] = in.readUnsignedShort();
		}
		
		// Passes over the length-prefixed instruction block so that the flag bytes come next.
		in.skip(in.readUnsignedShort());
		
		final int count = endPts[tag - 1] + 1;
		final byte[] flags = new byte[count + PHANTOM_POINTS];
		
		//read flags
		for (int k = 0; k < count; k++) {
			final int b = (byte) in.readUnsignedByte();
			flags[k] = (byte) b;
			// Bit 8 means one more byte follows with a count of extra copies: a count of 3 fills
			// this slot and the next three with the same flag.
			if ((b & 8) != 0) {
				// the flag is repeated the given number of times
				int repeat = in.readUnsignedByte();
				while (--repeat >= 0) {
					k++;
					flags[k] = (byte) b;
				}
			}
		}
		
		// mark the last point of every contour
		for (int k = 0; k < endPts.length; k++) {
			flags[endPts[k]] |= 64;
		}
		
		//read x-coordinates
		int x = 0;
		final int[] xCoords = new int[count + PHANTOM_POINTS];
		// Each coordinate is a delta from the previous point, so deltas 10 then -4 store 10 and 6.
		// Bit 2 marks a one-byte magnitude whose sign comes from bit 16; otherwise a set bit 16
		// repeats the previous x, and a clear one adds a readShort delta.
		for (int k = 0; k < count; k++) {
			final int flag = flags[k];
			final boolean xShort = (flag & 2) != 0;
			final boolean xSameOrPositive = (flag & 16) != 0;
			if (xShort) {
				int delta = in.readUnsignedByte();
				if (!xSameOrPositive) {
					delta = -delta;
				}
				x += delta;
			} else if (!xSameOrPositive) {
				x += in.readShort();
			}
			xCoords[k] = x;
		}
		
		//read y-coordinates
		int y = 0;
		final int[] yCoords = new int[count + PHANTOM_POINTS];
		for (int k = 0; k < count; k++) {
			final byte flag = flags[k];
			final boolean yShort = (flag & 4) != 0;
			final boolean ySameOrPositive = (flag & 32) != 0;
			if (yShort) {
				int delta = in.readUnsignedByte();
				if (!ySameOrPositive) {
					delta = -delta;
				}
				y += delta;
			} else if (!ySameOrPositive) {
				y += in.readShort();
			}
			yCoords[k] = y;
		}
		
		this.flags = flags;
		this.xs = xCoords;
		this.ys = yCoords;
		// Raises the static TrueTypeFont.mode for every later caller, and that field changes what
		// isEndOfContour and TrueTypeFont do.
		if (AbstractPdfObject.counter != 0) {
			TrueTypeFont.mode++;
		}
	}
	
	public void appendTo(final GeneralPath outline) {
		outline.append(new GlyphPathIterator(this), false);
	}
	
	public int getX(final int index) {
		return xs[index];
	}
	
	public int getY(final int index) {
		return ys[index];
	}
	
	boolean isEndOfContour(final int point) {
		// With mode zero this reports the bit-64 contour-end mark set in the constructor.
		int i = flags[point] & 64;
		final int j = TrueTypeFont.mode;
		if (j == 0) {
			i = i != 0 ? 1 : 0;
		}
		return (i & 1) != 0;
	}
	
	boolean isOnCurve(final int point) {
		// Bit 1 marks an on-curve point; the mode check does not change the result.
		int i = flags[point] & 1;
		final int j = TrueTypeFont.mode;
		if (j == 0) {
			i = i != 0 ? 1 : 0;
		}
		
		return i != 0;
	}
	
	int pointCount() {
		// This count includes the four phantom slots.
		return xs.length;
	}
	
	private static final int PHANTOM_POINTS = 4;
	private static final String text = "The glyph has no contour count".intern();
		
	private byte[] flags;
	private int[] xs;
	private int[] ys;
}
