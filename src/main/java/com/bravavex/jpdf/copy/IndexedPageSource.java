package com.bravavex.jpdf.copy;

import com.bravavex.jpdf.model.PdfDocument;

/**
 * Defines pages by an array of page numbers.
 *
 *
 */
public class IndexedPageSource extends AbstractPageSource
{

	/**
	 *  the page numbers to collect
	 */
	int[] pageNumbers = null;

	/**
	 * Create a source for the given page numbers of writer.
	 *
	 */
	public IndexedPageSource(PdfDocument writer, int[] pages)
	{
		super(writer);
		this.pageNumbers = pages;
	}

	/**
	 * Number of pages eligible to be exported.
	 *
	 * @return The number of pages.
	 */
	public int getCount()
	{
		return this.pageNumbers.length;
	}

	/**
	 * Get the page number that a particular index represents. In this case, returns the entry of the pageNumbers array.
	 *
	 * @param index
	 *            The index to find page number for
	 * @return The page number that corresponds to the parameter index, or -1 if the index is too large
	 */
	public int getPageIndex(int index)
	{
		if (!debug)
		{
			if (index >= this.pageNumbers.length)
			{
				return -1;
			}
		}
		return this.pageNumbers[index];
		
	}
}
