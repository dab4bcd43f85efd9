/*
 * Adds an object number to a flat PdfArray of start and count pairs, and leaves the array
 * unchanged while XRefStream.loaded is set.
 */
package com.bravavex.jpdf.xref;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.model.PdfArray;
import com.bravavex.jpdf.model.PdfNumber;

import java.io.IOException;

final class RangeMerger {
	static void merge(PdfArray array, int number) throws PdfException,
			IOException {
		boolean flag = XRefStream.loaded;
		int size;
		if ((size = array.size()) != 0) {
			int lastStart;
			// Only the last pair's start is compared: with [5, 1], merging 6 gives [5, 2]. Any
			// other number, or an empty array, appends the pair number, 1.
			if (!flag
					&& number == (lastStart = ((PdfNumber) array.get(size - 2))
							.intValue()) + 1) {
				array.set(size - 1, new PdfNumber(1 + ((PdfNumber) array.get(size - 1))
						.intValue()));
				return;
			}
		}

		if (flag) {
			return;
		}

		array.add(new PdfNumber(number));
		array.add(new PdfNumber(1));
	}
}
