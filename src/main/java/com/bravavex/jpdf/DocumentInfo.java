package com.bravavex.jpdf;

import com.bravavex.jpdf.model.PdfDate;
import com.bravavex.jpdf.model.PdfDocument;

import java.awt.print.PageFormat;
import java.io.IOException;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Reads and writes the information dictionary and view settings of a PDF document.
 *
 * @see PdfDocument
 */
public class DocumentInfo extends BaseConverter {

    /**
     * Error message used when the document file info is not valid.
     */
    private static final String errorMessage;

    // Decodes the XOR-masked message literal
    static {
        char[] chars = ":}[S|\u0001vK\u001e}\u0000a\u001e\u001av\u0008zL\u001ey\u001a|Q\u001d8\rtP\u001dw\u001a5\\\u00168\r}_\u001d\u007f\u000bq".toCharArray(); // "The document information cannot be changed"
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 110;
                    break;
                case 1:
                    key = 21;
                    break;
                case 2:
                    key = 62;
                    break;
                case 3:
                    key = 115;
                    break;
                default:
                    key = 24;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        errorMessage = new String(chars).intern();
    }

    /**
     * Create the DocumentInfo instance.
     */
    DocumentInfo(PdfDocument document) {
        super(document);
    }

    /**
     * Get the information dictionary of the document.
     *
     * Create a new dictionary if none found.
     *
     * @exception PdfException Thrown if the document file info is not valid
     * @exception java.io.IOException Thrown if there's an I/O error
     */
    private com.bravavex.jpdf.model.DocumentInfo getOrCreateInfo() throws
            PdfException, IOException {

        com.bravavex.jpdf.model.DocumentInfo info;
        PdfDocument document = getDocument();

        if (!PdfException.checksEnabled) {
            if (!document.getContext().isValid()) {
                throw new PdfException(errorMessage);
            }
            document = getDocument();
        }

        info = document.getCatalog().getInfo();
        if (!PdfException.checksEnabled) {
            if (info == null) {
                info = new com.bravavex.jpdf.model.DocumentInfo();
                getDocument().getCatalog().setInfo(info);
            }
        }
        return info;
    }

    /**
     * Get the author of the document.
     *
     * @return Returns author of the document, or an empty string if none is set.
     * @exception java.io.IOException Thrown if there's an I/O error
     */
    public String getAuthor() throws PdfException, IOException {

        com.bravavex.jpdf.model.DocumentInfo info;
        com.bravavex.jpdf.model.PdfString title;
        
        if (PdfException.checksEnabled) { 
            info = getDocument().getCatalog().getInfo();
        }
        else {
            info = getDocument().getCatalog().getInfo();
            if (info == null) {
                return "";
            }
        }
        
        if (PdfException.checksEnabled) { 
            title = info.getAuthor();
        }
        else {
            title = info.getAuthor();
            if (title == null) {
                return "";
            }
        }

        return title.toString();
    }

    /**
     * Get the creation date of the document.
     *
     * @return Returns creation date of the document, or the current time if none is set.
     * @exception java.io.IOException Thrown if there's an I/O error
     */
    public Calendar getCreationDate() throws PdfException, IOException {
        
        com.bravavex.jpdf.model.DocumentInfo info;
        com.bravavex.jpdf.model.PdfString date;
        
        if (PdfException.checksEnabled) { 
            info = getDocument().getCatalog().getInfo();
        }
        else {
            info = getDocument().getCatalog().getInfo();
            if (info == null) {
                return new GregorianCalendar();
            }
        }
        
        if (PdfException.checksEnabled) { 
            date = info.getCreationDate();
        }
        else {
            date = info.getCreationDate();
            if (date == null) {
                return new GregorianCalendar();
            }
        }

        return PdfDate.toCalendar(date);
    }

    /**
     * Get the creator of the document.
     *
     * @exception java.io.IOException Thrown if there's an I/O error
     */
    public String getCreator() throws PdfException, IOException {
        
        com.bravavex.jpdf.model.DocumentInfo info;
        com.bravavex.jpdf.model.PdfString author;
        
        if (PdfException.checksEnabled) { 
            info = getDocument().getCatalog().getInfo();
        }
        else {
            info = getDocument().getCatalog().getInfo();
            if (info == null) {
                return "";
            }
        }
        
        if (PdfException.checksEnabled) { 
            author = info.getCreator();
        }
        else {
            author = info.getCreator();
            if (author == null) {
                return "";
            }
        }

        return author.toString();
    }

    /**
     * Get the subject of the document.
     *
     * @exception java.io.IOException Thrown if there's an I/O error
     */
    public String getSubject() throws PdfException, IOException {
        
        com.bravavex.jpdf.model.DocumentInfo info;
        com.bravavex.jpdf.model.PdfString subject;
        
        if (PdfException.checksEnabled) { 
            info = getDocument().getCatalog().getInfo();
        }
        else {
            info = getDocument().getCatalog().getInfo();
            if (info == null) {
                return "";
            }
        }
        
        if (PdfException.checksEnabled) { 
            subject = info.getSubject();
        }
        else {
            subject = info.getSubject();
            if (subject == null) {
                return "";
            }
        }

        return subject.toString();
    }

    /**
     * Get the list of keywords of the document.
     *
     * @exception java.io.IOException Thrown if there's an I/O error
     */
    public String getKeywords() throws PdfException, IOException {
        
        com.bravavex.jpdf.model.DocumentInfo info;
        com.bravavex.jpdf.model.PdfString keywords;
        
        if (PdfException.checksEnabled) { 
            info = getDocument().getCatalog().getInfo();
        }
        else {
            info = getDocument().getCatalog().getInfo();
            if (info == null) {
                return "";
            }
        }
        
        if (PdfException.checksEnabled) { 
            keywords = info.getKeywords();
        }
        else {
            keywords = info.getKeywords();
            if (keywords == null) {
                return "";
            }
        }

        return keywords.toString();
    }

    /**
     * Get the modification date of the document.
     *
     * @exception java.io.IOException Thrown if there's an I/O error
     */
    public Calendar getModificationDate() throws PdfException, IOException {
        
        com.bravavex.jpdf.model.DocumentInfo info;
        com.bravavex.jpdf.model.PdfString date;
        
        if (PdfException.checksEnabled) { 
            info = getDocument().getCatalog().getInfo();
        }
        else {
            info = getDocument().getCatalog().getInfo();
            if (info == null) {
                return new GregorianCalendar();
            }
        }
        
        if (PdfException.checksEnabled) { 
            date = info.getModDate();
        }
        else {
            date = info.getModDate();
            if (date == null) {
                return new GregorianCalendar();
            }
        }

        return PdfDate.toCalendar(date);
    }

    /**
     * Get the number of pages of the document.
     */
    public int getPageCount() {
        return getDocument().getNumberOfPages();
    }

    /**
     * Get the page format of the page in the document.
     *
     * @param pageNum Page number in the document
     * @return Returns the page format of the page number
     * @exception java.io.IOException Thrown if there's an I/O error
     */
    public PageFormat getPageFormat(int pageNum) throws PdfException, IOException {
        
        return getDocument().getPage(pageNum).getPageFormat();
    }

    /**
     * Get the producer of the document.
     */
    public String getProducer() throws PdfException, IOException {

        com.bravavex.jpdf.model.DocumentInfo info = getDocument().getCatalog().getInfo();
        if (info == null || info.getProducer() == null) {
            return "";
        }
        return info.getProducer().toString();
    }

    /**
     * Get the zoom factor of the document.
     *
     * @exception java.io.IOException Thrown if there's an I/O error
     */
    public float getZoomFactor() throws java.io.IOException, PdfException {
        
        return getDocument().getZoom();
    }

    /**
     * Get the rotation of the document.
     */
    public int getRotation() throws IOException, PdfException {

        return getDocument().getPage(1).getRotation();
    }

    /**
     * Get the title of the document.
     *
     * @exception java.io.IOException Thrown if there's an I/O error
     */
    public String getTitle() throws PdfException, IOException {
        
        com.bravavex.jpdf.model.DocumentInfo info;
        com.bravavex.jpdf.model.PdfString producer;
        
        if (PdfException.checksEnabled) { 
            info = getDocument().getCatalog().getInfo();
        }
        else {
            info = getDocument().getCatalog().getInfo();
            if (info == null) {
                return "";
            }
        }
        
        if (PdfException.checksEnabled) { 
            producer = info.getTitle();
        }
        else {
            producer = info.getTitle();
            if (producer == null) {
                return "";
            }
        }

        return producer.toString();
    }

    /**
     * Get the trapped status of the document.
     *
     * @exception java.io.IOException Thrown if there's an I/O error
     */
    public String getTrapped() throws PdfException, IOException {
        
        com.bravavex.jpdf.model.DocumentInfo info;
        com.bravavex.jpdf.model.PdfObject keywords;
        
        if (PdfException.checksEnabled) { 
            info = getDocument().getCatalog().getInfo();
        }
        else {
            info = getDocument().getCatalog().getInfo();
            if (info == null) {
                return "";
            }
        }
        
        if (PdfException.checksEnabled) { 
            keywords = info.getTrapped();
        }
        else {
            keywords = info.getTrapped();
            if (keywords == null) {
                return "";
            }
        }

        return keywords.toString();
    }

    /**
     * Set the subject of the document.
     *
     * @param s Subject name
     * @exception PdfException Thrown if the document file info is not valid
     * @exception java.io.IOException Thrown if there's an I/O error
     */
    public void setSubject(String s) throws PdfException, IOException {
               
        getOrCreateInfo().setSubject(new com.bravavex.jpdf.model.PdfString(s));
    }

    /**
     * Set the keywords list of the document.
     *
     * @param s List of keywords
     * @exception PdfException Thrown if the document file info is not valid
     * @exception java.io.IOException Thrown if there's an I/O error
     */
    public void setKeywords(String s) throws PdfException, IOException {
       
        getOrCreateInfo().setKeywords(new com.bravavex.jpdf.model.PdfString(s));
    }

    /**
     * Set the zoom factor of the document.
     *
     * @param s Zoom factor value
     * @exception java.io.IOException Thrown if there's an I/O error
     */
    public void setZoomFactor(float s) throws java.io.IOException, PdfException {

        getDocument().setZoom(s);
    }

    /**
     * Set the title of the document.
     *
     * @param s Title of the document
     * @exception PdfException Thrown if the document file info is not valid
     * @exception java.io.IOException Thrown if there's an I/O error
     */
    public void setTitle(String s) throws PdfException, IOException {
                       
        getOrCreateInfo().setTitle(new com.bravavex.jpdf.model.PdfString(s));
    }

    /**
     * Set the author of the document.
     *
     * @param s Author of the document
     * @exception PdfException Thrown if the document file info is not valid
     * @exception java.io.IOException Thrown if there's an I/O error
     */
    public void setAuthor(String s) throws PdfException, IOException {
         
        getOrCreateInfo().setAuthor(new com.bravavex.jpdf.model.PdfString(s));
    }
}
