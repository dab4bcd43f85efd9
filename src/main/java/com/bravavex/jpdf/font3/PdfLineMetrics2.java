/*
 * Carries one line's metrics in package-visible fields, which have no constructor or setters, so
 * code in this package writes them directly; the getters return them unchanged, and equals
 * compares them by value.
 */
package com.bravavex.jpdf.font3;

import java.awt.font.LineMetrics;

final class PdfLineMetrics2 extends LineMetrics {

	int numChars;
	float ascent;
	float descent;
	float leading;
	float height;
	int baselineIndex;
	/**
	 * equals reads indices 0, 1 and 2, so this array must hold at least three offsets before two
	 * instances are compared.
	 */
	float baselineOffsets[];
	float strikethroughOffset;
	float strikethroughThickness;
	float underlineOffset;
	float underlineThickness;

	/**
	 * Compares every metric except numChars and height; any non-null object of another class fails
	 * the cast and yields false.
	 */
	public final boolean equals(Object obj) {

		if (obj != null) {
			if (obj == this)
				return true;
			try {
				PdfLineMetrics2 lineMetrics = (PdfLineMetrics2) obj;
				return lineMetrics.ascent == ascent
						&& lineMetrics.descent == descent
						&& lineMetrics.leading == leading
						&& lineMetrics.baselineIndex == baselineIndex
						&& lineMetrics.baselineOffsets[0] == baselineOffsets[0]
						&& lineMetrics.baselineOffsets[1] == baselineOffsets[1]
						&& lineMetrics.baselineOffsets[2] == baselineOffsets[2]
						&& lineMetrics.strikethroughOffset == strikethroughOffset
						&& lineMetrics.strikethroughThickness == strikethroughThickness
						&& lineMetrics.underlineOffset == underlineOffset
						&& lineMetrics.underlineThickness == underlineThickness;
			} catch (ClassCastException classcastexception) {
			}
		}
		return false;
	}

	public final float getAscent() {

		return ascent;
	}

	public final int getBaselineIndex() {

		return baselineIndex;
	}

	/**
	 * Returns the stored array itself, so a caller writing into it changes this object's offsets
	 * and its equality.
	 */
	public final float[] getBaselineOffsets() {

		return baselineOffsets;
	}

	public final float getDescent() {

		return descent;
	}

	public final float getHeight() {

		return height;
	}

	public final float getLeading() {

		return leading;
	}

	public final int getNumChars() {

		return numChars;
	}

	public final float getStrikethroughOffset() {

		return strikethroughOffset;
	}

	public final float getStrikethroughThickness() {

		return strikethroughThickness;
	}

	public final float getUnderlineOffset() {

		return underlineOffset;
	}

	public final float getUnderlineThickness() {

		return underlineThickness;
	}
}
