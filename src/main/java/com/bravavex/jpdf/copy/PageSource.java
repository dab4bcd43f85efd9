package com.bravavex.jpdf.copy;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.model.PageContent;
import com.bravavex.jpdf.model.PdfDocument;

import java.io.IOException;

/**
 * Defines a method of determine which pages to export. For convenience, classes are provided that use a basic array of integers or a start page.
 *
 */

public interface PageSource {

	/**
	 * Gets the writer for this instance
	 */
	PdfDocument getWriter();

	/**
	 * Gets the intended number of pages to export.
	 *
	 * @return An int representing the number of pages to be exported
	 */
	int getCount();

	/**
	 * Gets page content object at a particular index
	 *
	 * @param index
	 *            The logical index of the page
	 * @return The page located at the given index. Returns null if the index is out of range
	 * @throws IOException
	 * @throws PdfException
	 */
	PageContent getPage(int index) throws IOException, PdfException;

	/**
	 * Takes an index and translates it into an actual page number
	 *
	 * @param index
	 *            The number of the logical index to operate on.
	 * @return An integer representing the page number in the writer.
	 */
	int getPageIndex(int index);

}
