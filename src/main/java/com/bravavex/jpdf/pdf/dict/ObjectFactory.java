/*
 * Singleton converter between dictionary objects and tree nodes. convert(document, type, context)
 * turns a requested class into a new dictionary, registers it with the document, and wraps it
 * through convert(PdfObject). toObject maps a node back through objectOf.
 */
package com.bravavex.jpdf.pdf.dict;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.core.ObjectConverter;
import com.bravavex.jpdf.core.ObjectResolver;
import java.util.Map;
import com.bravavex.jpdf.tree.PdfNode;
import com.bravavex.jpdf.model.PdfDocument;
import com.bravavex.jpdf.model.PdfObject;

import java.io.IOException;

public final class ObjectFactory extends PdfNode implements ObjectConverter {
    private static final ObjectFactory INSTANCE = new ObjectFactory();

    public static ObjectFactory getInstance() {
        return INSTANCE;
    }

    private ObjectFactory() {
        super(null);
    }

    @Override // com.bravavex.jpdf.core.ObjectConverter
    public ObjectResolver convert(PdfObject object) {
        if (object == null) {
            return null;
        }
        // The cast means any object that is not a PdfDictBase fails with ClassCastException
        // instead of being wrapped.
        return wrapNode((PdfDictBase) object);
    }

    @Override // com.bravavex.jpdf.core.ObjectConverter
    public ObjectResolver convert(PdfDocument document, Class type, Map context) throws PdfException, IOException {
        PdfDictBase object = null;
        try {
            // a wrapper class stands for the class of its dictionary
            Class dictType = type == com.bravavex.jpdf.tree.ArrayNode.class ? ShadingDict.class
                : type == com.bravavex.jpdf.tree.DictionaryNode.class ? PatternDict.class
                : type == com.bravavex.jpdf.tree.StreamNode.class ? ColorSpaceDict.class : type;
            // This needs an accessible no-arg constructor. Reflection failures are rethrown as
            // PdfException carrying only their message.
            object = (PdfDictBase) dictType.newInstance();
            document.addObject(object);
        } catch (InstantiationException e) {
            throw new PdfException(e.getMessage());
        } catch (IllegalAccessException e2) {
            throw new PdfException(e2.getMessage());
        }
        return object != null ? convert((PdfObject) object) : null;
    }

    @Override // com.bravavex.jpdf.core.ObjectConverter
    public PdfObject toObject(ObjectResolver resolver) {
        return objectOf(resolver);
    }
}
