/*
 * Declares the state a cross-reference section exposes during parsing: catalog page, encryption
 * dictionary, document info, string and array values, numeric fields and a parent context, with
 * setters for several of them and a reset; every method may throw IOException or PdfException.
 */
package com.bravavex.jpdf.xref;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.model.DocumentInfo;
import com.bravavex.jpdf.model.Page;
import com.bravavex.jpdf.model.PdfArray;
import com.bravavex.jpdf.model.PdfString;
import com.bravavex.jpdf.crypt.EncryptionDictionary;

import java.io.IOException;

public interface ParseContext {

    Page getCatalog() throws IOException, PdfException;

    EncryptionDictionary getEncryption() throws PdfException, IOException;

    PdfArray getStream() throws PdfException, IOException;

    DocumentInfo getDictionary() throws IOException, PdfException;

    PdfString getArray() throws PdfException, IOException;

    PdfString getNameTree() throws PdfException, IOException;

    /**
     * XrefStreamReader follows a non-zero value as the offset of another section to load first.
     */
    int getObjectNumber() throws PdfException, IOException;

    ParseContext getParent() throws PdfException, IOException;

    /**
     * XrefStreamReader presizes its entry list from this when it reads the first section.
     */
    int getTableSize() throws PdfException, IOException;

    void setCatalog(Page page) throws IOException, PdfException;

    void setEncryption(EncryptionDictionary page) throws PdfException, IOException;

    void setGeneration(int num) throws PdfException, IOException;

    void setDictionary(DocumentInfo info) throws IOException, PdfException;

    void setOffset(long num) throws PdfException, IOException;

    void reset() throws PdfException, IOException;
}
