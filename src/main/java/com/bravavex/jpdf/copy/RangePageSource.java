package com.bravavex.jpdf.copy;

import com.bravavex.jpdf.model.PdfDocument;

/**
 * Defines pages by a start page
 *
 */

public class RangePageSource extends AbstractPageSource {
	int startPage = -1;

	/**
	 * Create a source starting at page start of writer.
	 *
	 */
	public RangePageSource(PdfDocument writer, int start) {
		super(writer);
		this.startPage = start;
	}

	/**
	 * Number of pages eligible to be exported.
	 *
	 * @return The number of pages.
	 */
	public int getCount() {
		return writer.getNumberOfPages() - startPage + 1;
	}

	/**
	 * Get the page number that a particular index represents. In this case, simply does math and returns the result.
	 *
	 * @param index
	 *            The index to find page number for
	 * @return The page number that corresponds to the parameter index
	 */
	public int getPageIndex(int index) {
		return this.startPage + index;
	}
}
