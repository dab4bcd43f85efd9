package com.bravavex.jpdf.graphics;

import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;

/**
 * A page of a PrintableBook: prints its own page of the book's painter, whatever index the
 * printer job asks for.
 */
final class PageWrapper implements Printable
{
    private final Printable painter;
    private final int pageIndex;

    PageWrapper(final Printable painter, final int pageIndex)
    {
        this.painter = painter;
        this.pageIndex = pageIndex;
    }

    public int print(final Graphics g, final PageFormat pf, final int index) throws PrinterException
    {
        return painter.print(g, pf, pageIndex);
    }
}
