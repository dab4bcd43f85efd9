/*
 * Builds a Book by asking a Printable to render successive page indices onto a scratch image,
 * appending one page per PAGE_EXISTS result. Pages handed out later are wrapped together with
 * their index.
 */
package com.bravavex.jpdf.graphics;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;

public final class PrintableBook extends Book
{
    
    public PrintableBook(final java.awt.print.Printable painter, final PageFormat pf) 
    {
        super();
        // The 1x1 image only supplies a Graphics for the probing calls, and whatever is drawn is
        // discarded.
        final BufferedImage bi = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
        final Graphics g = bi.createGraphics();
        // The loop stops only when the painter returns something other than PAGE_EXISTS or throws.
        for (int pageIndex = 0;; pageIndex++) 
        {
            boolean breakOut = false;
            try 
            {
            	final int val = painter.print(g, pf, pageIndex);
                if (val == Printable.PAGE_EXISTS)
                	append(painter, pf);
                else
                	breakOut = true;
            } 
            catch (PrinterException ex) 
            {
                ex.printStackTrace();
                breakOut = true;
            }
            if (breakOut)break;
        }
        g.dispose();
    }    
    
    public Printable getPrintable(final int pageIndex) throws IndexOutOfBoundsException 
    {
    	final Printable p = super.getPrintable(pageIndex);
    	// Each call builds a new wrapper around the stored Printable.
    	return new PageWrapper(p, pageIndex);
    }
}
