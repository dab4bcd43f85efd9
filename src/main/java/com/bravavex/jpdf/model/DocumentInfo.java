/*
 * Typed view of a PDF document information dictionary. Each getter reads the value stored under a
 * fixed PdfNames key and casts it, and each setter stores its argument under the same key through
 * the inherited put. isOfType and getType share the type code 267. copy goes through the private
 * copy constructor, so a duplicate keeps the DocumentInfo type and these accessors.
 */
package com.bravavex.jpdf.model;

import com.bravavex.jpdf.PdfException;

import java.io.IOException;

public final class DocumentInfo extends PdfDictionary {
    /**
     * Matches on the type code 267 that getType returns. While PdfReferencedObject.enabled is
     * false, any other code is zeroed before the bit test and so gives false.
     */
    public static final boolean isOfType(PdfObject object) {
        int type = object.getType();
        if (!PdfReferencedObject.enabled) {
            if (type == 267) {
                return true;
            }
            type = 0;
        }
        return (type & 1) != 0;
    }

    public DocumentInfo() {
    }

    private DocumentInfo(DocumentInfo other) {
        super(other);
    }

    public PdfObject copy() {
        return new DocumentInfo(this);
    }

    public PdfString getTitle()
            throws PdfException, IOException {
        // Casts without checking, so a value of another type stored under this key throws
        // ClassCastException; the other PdfString getters behave the same way.
        return (PdfString) get(PdfNames.TITLE_KEY);
    }

    public PdfString getCreationDate()
            throws PdfException, IOException {
        return (PdfString) get(PdfNames.CREATION_DATE);
    }

    public PdfString getAuthor()
            throws PdfException, IOException {
        return (PdfString) get(PdfNames.AUTHOR);
    }

    public PdfString getSubject()
            throws PdfException, IOException {
        return (PdfString) get(PdfNames.SUBJECT);
    }

    public PdfString getModDate()
            throws PdfException, IOException {
        return (PdfString) get(PdfNames.MOD_DATE);
    }

    public PdfString getCreator()
            throws PdfException, IOException {
        return (PdfString) get(PdfNames.CREATOR);
    }

    public PdfString getProducer()
            throws PdfException, IOException {
        return (PdfString) get(PdfNames.PRODUCER);
    }

    public PdfString getKeywords()
            throws PdfException, IOException {
        return (PdfString) get(PdfNames.KEYWORDS);
    }

    /**
     * Returned uncast, so whatever object type is stored under this key comes back unchanged.
     */
    public PdfObject getTrapped()
            throws PdfException, IOException {
        return get(PdfNames.TRAPPED);
    }

    public final int getType() {
        return 267;
    }

    public void setTitle(PdfString title)
            throws PdfException, IOException {
        put(PdfNames.TITLE_KEY, title);
    }

    /**
     * Takes no argument and stamps the current time, because PdfDate's no-argument constructor
     * formats Calendar.getInstance for the default locale.
     */
    public void setCreationDate()
            throws PdfException, IOException {
        put(PdfNames.CREATION_DATE, new PdfDate());
    }

    public void setAuthor(PdfString author)
            throws PdfException, IOException {
        put(PdfNames.AUTHOR, author);
    }

    public void setSubject(PdfString subject)
            throws PdfException, IOException {
        put(PdfNames.SUBJECT, subject);
    }

    public void setModDate(PdfDate modDate)
            throws PdfException, IOException {
        put(PdfNames.MOD_DATE, modDate);
    }

    public void setCreator(PdfString creator)
            throws PdfException, IOException {
        put(PdfNames.CREATOR, creator);
    }

    public void setProducer(PdfString producer)
            throws PdfException, IOException {
        put(PdfNames.PRODUCER, producer);
    }

    public void setKeywords(PdfString keywords)
            throws PdfException, IOException {
        put(PdfNames.KEYWORDS, keywords);
    }
}
