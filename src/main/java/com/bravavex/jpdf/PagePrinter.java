package com.bravavex.jpdf;

import com.bravavex.jpdf.model.PdfDocument;

import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.IOException;

/**
 * PDF Image/Page Printer.
 *
 * <p>Renders pages of a PDF document to images and prints the document.</p>
 */
public final class PagePrinter extends BaseConverter {

    /**
     * Create the PagePrinter object.
     */
    PagePrinter(PdfDocument document) {
        super(document);
    }

    /**
     * Get the converted image from a pdf page at 72 dpi.
     *
     * @param pageNum Page number in the document
     * @exception java.io.IOException Thrown if there is an I/O error
     */
    public BufferedImage renderPage(int pageNum) throws PdfException, IOException {
        
        return renderPage(pageNum, 72);
    }

    /**
     * Get the converted image from a pdf page.
     *
     * @param pageNum Page number in the document
     * @param dpi Required resolution of the converted image
     * @exception IOException Thrown if there is an I/O error
     */
    public BufferedImage renderPage(int pageNum, int dpi) throws PdfException, IOException {
        
        return getDocument().getRenderer().renderPage(pageNum, dpi);
    }

    /**
     * Print the PDF pages.
     *
     * Shows the system print dialog and, if confirmed, prints all pages
     * with the chosen printer job.
     */
    public void print() throws PdfException, PrinterException, IOException {
        
        PrinterJob printerJob = PrinterJob.getPrinterJob();
        
        if (!PdfException.checksEnabled) {
            if (!printerJob.printDialog()) {
                return;
            }
            printPages(printerJob, null);
        }
    }

    /**
     * Print the PDF pages.
     *
     * @param job PrinterJob to be used for printing
     */
    public void printPages(Object job) throws PdfException, PrinterException, IOException {
        
        printPages(job, null);
    }

    /**
     * Print the PDF pages.
     *
     * @param job PrinterJob instance
     * @param attributes Additional print attributes, may be null
     */
    public void printPages(Object job, Object attributes) throws PdfException, 
            PrinterException, IOException {
        
        boolean flag;
        
        if (PdfException.checksEnabled) {
            flag = false;
        }
        else {
            flag = true;
        }
        
        int i = 0;
        PdfDocument document = getDocument();
        int n = document.getNumberOfPages();
        PageFormat[] pageFormats = new PageFormat[n];
        // Collect the page format of every page, then print them all
        while (true) {
            if (flag) {
                if (i < n) {
                    flag = false;
                    continue;
                }
                if (! PdfException.checksEnabled) {
                    document.getRenderer().print(job, attributes, pageFormats, 1, document.getNumberOfPages());
                    return;
                }
            }
            pageFormats[i] = document.getPageFormat(i);
            i++;
            flag = true;
        }
    }
}
