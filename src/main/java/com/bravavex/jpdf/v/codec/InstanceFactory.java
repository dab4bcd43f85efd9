package com.bravavex.jpdf.v.codec;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.content.PdfDictionary;
import com.bravavex.jpdf.core.ObjectConverter;
import com.bravavex.jpdf.core.ObjectResolver;
import com.bravavex.jpdf.layout.ElementConverter;
import com.bravavex.jpdf.model.PdfDocument;
import com.bravavex.jpdf.model.PdfObject;

import java.io.IOException;

public final class InstanceFactory extends ElementConverter

        implements ObjectConverter {
    private static final InstanceFactory INSTANCE =
            new InstanceFactory();

    /**
     * Returns the singleton instance of this factory.
     */
    public static InstanceFactory getInstance() {
        return INSTANCE;
    }

    private InstanceFactory() {
        super(null);
    }

    public PdfObject toObject(ObjectResolver resolver) {
        return this.toPdfObject(resolver);
    }

    public ObjectResolver toIntOrZero(PdfObject object) {
        return null == object ? null : this.toIntOrZero((ResolvedObject) object);
    }

    public ObjectResolver loadInstance(PdfDocument document, Class type, PdfDictionary dictionary) throws PdfException, IOException {

        Object instance = null;
        try {
            instance = type.newInstance();
            ResolvedObject resolved = (ResolvedObject) instance;
            resolved.setDocument(document);
            resolved.initialize();
        } catch (InstantiationException e) {
            throw new PdfException(e.getMessage());
        } catch (IllegalAccessException e) {
            throw new PdfException(e.getMessage());
        }

        return this.toIntOrZero((PdfObject) instance);
    }

}
