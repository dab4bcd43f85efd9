package com.bravavex.jpdf;

import com.bravavex.jpdf.model.PdfDocument;
import com.bravavex.jpdf.crypt.SecurityOptions;

import java.io.IOException;

/**
 * PDF Printer Settings.
 *
 * @see PdfDocument
 */
public class PrintSettings extends BaseConverter {

    /**
     * Create the <b>PrintSettings</b> instance.
     */
    PrintSettings(PdfDocument document) {
        super(document);
    }

    /**
     * Get the page width that is used for printing.
     *
     * @exception java.io.IOException Thrown if there's an I/O error
     */
    public int getPageWidth() throws PdfException, IOException {
        
        return getDocument().getContext().getEncryptor().getKeyLength();
    }

    /**
     * Get the page height that is used for printing.
     *
     * @exception java.io.IOException Thrown if there's an I/O error
     */
    public int getPageHeight() throws PdfException, IOException {
        
        return getDocument().getContext().getEncryptor().getRevision();
    }

    /**
     * Get the preferred margins for printing PDF document.
     *
     * @exception java.io.IOException Thrown if there's an I/O error
     */
    public SecurityOptions getMargins() throws PdfException, IOException {
        
        return getDocument().getContext().getEncryptor().getPermissions();
    }

    /**
     * Get the number of copies to be printed.
     *
     * @exception java.io.IOException Thrown if there's an I/O error
     */
    public int getCopies() throws PdfException, IOException {
      
        return getDocument().getContext().getEncryption().getVersion(); // the /V of the encryption dictionary
    }

    /**
     * Check if it is preferred to collate copies while printing.
     */
    public boolean isCollated() throws PdfException {
   
        return getDocument().isEncrypted();
    }
}
