package com.bravavex.jpdf.core;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.model.PdfDocument;
import com.bravavex.jpdf.model.PdfObject;

import java.io.IOException;
import java.util.Map;

/**
 * Converts between the PDF objects of a kind and their public wrappers
 * ({@link ObjectResolver}s), and creates new objects of the kind in a
 * document. <code>TypeHandler.resolveFor(Class)</code> gives the converter
 * of a class.
 */
public interface ObjectConverter {

    /** The wrapper of an object, or null for null. */
    ObjectResolver convert(PdfObject object);

    /**
     * Creates an object of the class, registers it with the document and
     * returns its wrapper. The context holds properties of the new object
     * (may be null).
     */
    ObjectResolver convert(PdfDocument document, Class type, Map context) throws PdfException, IOException;

    /** The object a wrapper stands for. */
    PdfObject toObject(ObjectResolver resolver);
}
