package com.bravavex.jpdf.core;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.model.PageTreeNode;
import com.bravavex.jpdf.model.PdfDocument;

import java.io.IOException;

/**
 * The interactive form dictionary (/AcroForm) of a document.
 */
public final class AcroFormEditor extends Handler {

    public static final String handlerName = "AcroForm";

    public AcroFormEditor(PdfDocument document) {
        super(document);
    }

    public String getName() {
        return handlerName;
    }

    /** The /AcroForm dictionary, or null. */
    public PageTreeNode getAcroForm() throws PdfException, IOException {
        return resource.getCatalog().getResources();
    }

    /** The /AcroForm dictionary, created (without fields) when the document has none. */
    public PageTreeNode createAcroForm() throws PdfException, IOException {
        PageTreeNode form = getAcroForm();
        if (form == null) {
            form = new PageTreeNode();
            resource.addObject(form);
            form.addPage();
            resource.getCatalog().setResources(form);
        }
        return form;
    }

    /** The terminal fields of the form. */
    public FieldList getFields() throws PdfException, IOException {
        return new FieldList(resource);
    }
}
