package com.bravavex.jpdf.copy;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.model.PageContent;
import com.bravavex.jpdf.model.PdfDocument;

import java.io.IOException;

/**
 * Base class of the page sources
 *
 */
public abstract class AbstractPageSource implements PageSource
{

	/**
	 * The writer where the data comes from.
	 */
	protected PdfDocument writer = null;

	/**
	 * The current page
	 */
	protected PageContent currentPage = null;

	/**
	 * Switches the page sources and copiers to their alternate code paths.
	 */
	public static boolean debug;
	
	/**
	 * Create a AbstractPageSource for writer.
	 *
	 * @param w
	 *            Writer where data will be read from
	 */
	AbstractPageSource(PdfDocument w) {
		this.writer = w;
	}

	public PdfDocument getWriter() {
		return this.writer;
	}

	public abstract int getCount();

	public abstract int getPageIndex(int index);

	/**
	 * Get a PageContent. If the requested page is the one after or before the last page read, we move from that page.
	 * Otherwise we open it in the underlying writer. Calling this method repeatedly with rising index collects all pages one by one.
	 *
	 * @param index
	 *            the (logical) index for the page to open.
	 * @return the page or null if the index is out of range.
	 * @throws PdfException
	 * @throws IOException
	 */
	public PageContent getPage(int index) throws IOException, PdfException
	{
		
		int pageIndex = getPageIndex(index);
		
		if (!debug && pageIndex < 1)
			return null;
		if (!debug && pageIndex > writer.getNumberOfPages())
			return null;

		if (!debug)
		{
			if (this.currentPage == null)
			{
				// open the requested page
				currentPage = writer.getPage(pageIndex);

				return currentPage;
			}
		}

		if (!debug)
		{
			if (pageIndex == currentPage.getPageNumber() + 1)
			{
				// get next
				currentPage = currentPage.getNext();
				return currentPage;
			}
		} 
		if (pageIndex == currentPage.getPageNumber() - 1)
		{
			// get prev
			currentPage = currentPage.getPrevious();
			
			if (debug)
			{
				currentPage = writer.getPage(pageIndex);
			}
		} else
		{
			currentPage = writer.getPage(pageIndex);
		}
		
		return currentPage;
	}
}
