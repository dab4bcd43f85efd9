package com.bravavex.jpdf.core;

import com.bravavex.jpdf.ByteStorage;
import com.bravavex.jpdf.ConversionOptions;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.core.copy.PageCopier;
import com.bravavex.jpdf.model.PdfDocument;

import java.io.File;
import java.io.IOException;

/**
 * Provides functions for extracting pages from a document
 * E.g. extract pages into a new file, export individual pages
 * to a new file
 * 
 */
public final class PageExtractor extends Handler {
    
    /**
     * The name of this Handler
     */
    public static final String handlerName = __("k/\025\024\006C:\000\020 O!\000"); // "PageExtractor"
    
    public String getName() {
    	return handlerName;
    }
    /**
     * Package private constructor
     * 
     * @param document not null 
     */
    public PageExtractor(PdfDocument document) {
        super(document);
    }
    /**
     * Exports one or more pages from the document to another file
     * 
     * @param file the output file
     * @param array an array of page numbers (x>=1 and x<=doc.pages)
     * @throws IOException failed IO operation
     * @throws PdfException failed exporting pages
     */
    public void exportPages(
    	File file, 
    	int[] array)
    throws IOException, PdfException {
    	float lineSpacing = resource.getCatalog().getFontSize();
    	ConversionOptions copyOptions = new ConversionOptions();
    	copyOptions.setLineSpacing (lineSpacing);
    	PdfDocument newDoc = new PdfDocument (copyOptions);
    	newDoc.open (file);
    	PageCopier copier = new PageCopier ();
    	copier.extract (newDoc, resource, array, 1, false);
    	newDoc.finish ();
    	
    }
    
    /**
     * Extracts one or more pages from the document to another
     * in-memory document.
     *
     * @param array the array of page numbers (x>=1 and x<=doc.pages)
     * @return an in-memory PdfDocument
     * @throws IOException failed IO operation
     * @throws PdfException failed exporting pages
     */
    public PdfDocument extractPages(int[] array)
	throws IOException, PdfException {
    	float lineSpacing = resource.getCatalog().getFontSize();
    	ConversionOptions copyOptions = new ConversionOptions();
    	copyOptions.setLineSpacing (lineSpacing);
    	PdfDocument newDoc = new PdfDocument (new ByteStorage((byte[]) null), copyOptions);
    	PageCopier copier = new PageCopier ();
    	copier.extract (newDoc, resource, array, 1, false);
    	return newDoc;
    }
    private static String __(String s) {
        char[] c = s.toCharArray();
        for (int i = 0, l = c.length; i < l; i++) {
            c[i] ^= key(i);
        }
        return new String(c).intern();
    }

    private static int key(int i) {
        switch (i % 5) {
            case 0: return 0x3B;
            case 1: return 0x4E;
            case 2: return 0x72;
            case 3: return 0x71;
            case 4: return 0x43;
        }
    	return 0; // unreachable
    }
}
