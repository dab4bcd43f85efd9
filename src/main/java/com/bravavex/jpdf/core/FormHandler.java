package com.bravavex.jpdf.core;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.annotation.factory.PageElementBase;
import com.bravavex.jpdf.model.PdfDocument;
import com.bravavex.jpdf.page.PdfPage;

import java.io.IOException;
import java.util.ArrayList;

/**
 * The form fields of a document by their qualified names.
 */
public final class FormHandler extends Handler {

    public static final String handlerName = "Form";

    public FormHandler(PdfDocument document) {
        super(document);
    }

    public String getName() {
        return handlerName;
    }

    /** The field of the qualified name; FieldNotFoundException when there is none. */
    public PdfPage findField(String qualifiedName) throws PdfException, IOException {
        return new FieldList(resource).findField(qualifiedName);
    }

    public ArrayList getFieldNames() throws PdfException, IOException {
        return new FieldList(resource).fieldNames();
    }

    /** Sets the default value and/or the value (null keeps it) of a field as text. */
    public void setFieldValue(String qualifiedName, String defaultValue, String value)
            throws PdfException, IOException {
        PageElementBase.setFieldValue(findField(qualifiedName), defaultValue, value);
    }
}
