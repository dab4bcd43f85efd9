/*
 * Builds a code-to-glyph lookup from the array returned by getCidToGidMap and answers lookups by
 * scanning it. The constructor walks the array as groups of either "first last glyph", which gives
 * one glyph for a whole code range, or "first [g0 g1 ...]", which gives one glyph per code from
 * first upward. Each group becomes a range object, kept in array order. getGlyph returns the glyph
 * of the first range that holds the code, or defaultGlyph when none does.
 */
package com.bravavex.jpdf.font4;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.model.PdfArray;
import com.bravavex.jpdf.model.PdfNumber;
import com.bravavex.jpdf.model.PdfObject;

import java.io.IOException;
import java.util.ArrayList;

public final class CmapTable implements GlyphMapping {
	private ArrayList ranges;
	/**
	 * Returned by getGlyph for codes outside every range; its value comes from the font's
	 * getDefaultWidth.
	 */
	private int defaultGlyph;

	public CmapTable(SimpleFont font) throws PdfException, IOException {
		boolean flag = PdfFont.flowFlag;
		this.ranges = new ArrayList<>();
		this.defaultGlyph = -1;
		this.defaultGlyph = font.getDefaultWidth();
		PdfArray entries = font.getCidToGidMap();
		if(entries != null) {
			int index = 0;
			boolean checking = !flag;

			entriesLoop:
			while(true) {
				if(!checking) {
					int first = ((PdfNumber)entries.get(index)).intValue();
					++index;
					PdfObject next = entries.get(index);
					++index;
					PdfObject entry = next;
					if(!flag) {
						// "first last value" form
						if(PdfNumber.isNumeric(entry)) {
							// A numeric second item marks a "first last glyph" triple, e.g. 20 25
							// 3 maps codes 20 through 25 to glyph 3.
							int last = ((PdfNumber)next).intValue();
							int glyph = ((PdfNumber)entries.get(index)).intValue();
							++index;
							this.ranges.add(new SingleGlyphRange(this, first, last, glyph));
							if(!flag) {
								checking = true;
								continue;
							}
						}

						entry = next;
					}

					// "first [values...]" form
					PdfArray values = (PdfArray)entry;
					// The array is filled from the last index down. An empty array gives a range
					// ending at first - 1, which no code can fall into. Example: 10 [5 6 7] maps
					// codes 10, 11 and 12 to 5, 6 and 7.
					int count = values.size();
					int[] glyphs = new int[count];
					boolean filling = !flag;

					while(true) {
						if(filling) {
							if(--count < 0) {
								this.ranges.add(new GlyphIdRange(this, first, first + glyphs.length - 1, glyphs));
								checking = true;
								continue entriesLoop;
							}

							filling = false;
							continue;
						}

						glyphs[count] = ((PdfNumber)values.get(count)).intValue();
						filling = true;
					}
				}

				// This test runs before each group, so an empty array adds no ranges.
				if(index >= entries.size()) {
					return;
				}

				checking = false;
			}
		}

	}

	public int getGlyph(int code) {
		boolean flag = PdfFont.flowFlag;
		int index = 0;
		boolean checking = !flag;

		while(true) {
			Object current;
			if(checking) {
				if(index < this.ranges.size()) {
					checking = false;
					continue;
				}

				current = this;
				if(!flag) {
					return ((CmapTable)current).defaultGlyph;
				}
			} else {
				current = this.ranges.get(index);
			}

			GlyphRange range = (GlyphRange)current;
			// The bounds test is inclusive, startCode <= code <= endCode; a miss moves on to the
			// next range.
			int value = range.startCode;
			int limit = code;
			outside: {
				inside: {
					if(!flag) {
						if(value > limit) {
							break outside;
						}

						value = code;
						if(flag) {
							break inside;
						}

						limit = range.endCode;
					}

					if(value > limit) {
						break outside;
					}

					value = range instanceof SingleGlyphRange ? 1 : 0;
				}

				if(!flag) {
					if(value != 0) {
						return ((SingleGlyphRange)range).glyphId;
					}

					// This is the offset into the per-code glyphs, e.g. code 11 in a range
					// starting at 10 reads glyphIds[1].
					value = code - range.startCode;
				}

				int offset = value;
				return ((GlyphIdRange)range).glyphIds[offset];
			}

			++index;
			checking = true;
		}
	}
}
