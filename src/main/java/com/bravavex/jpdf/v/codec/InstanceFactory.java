/*
 * Converts between PdfObject values and ObjectResolver views through one shared instance. Objects
 * are wrapped with wrapView and views are turned back with objectOf. A class can also be created
 * by reflection, registered with a document, prepared and then wrapped the same way.
 */
package com.bravavex.jpdf.v.codec;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.model.codec.ElementCodec;
import java.util.Map;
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
        return this.objectOf(resolver);
    }

    public ObjectResolver convert(PdfObject object) {
        // Null passes through as null; any other object must be an ElementCodec, otherwise the
        // cast throws ClassCastException.
        return null == object ? null : this.wrapView((ElementCodec) object);
    }

    public ObjectResolver convert(PdfDocument document, Class type, Map dictionary) throws PdfException, IOException {

        Object instance = null;
        try {
            // The type needs a no-argument constructor that reflection can reach and must
            // implement ElementCodec; the new object is added to the document before prepare() is
            // called on it.
            instance = type.newInstance();
            ElementCodec resolved = (ElementCodec) instance;
            document.addObject(resolved);
            resolved.prepare();
        } catch (InstantiationException e) {
            throw new PdfException(e.getMessage());
        } catch (IllegalAccessException e) {
            throw new PdfException(e.getMessage());
        }

        return this.convert((PdfObject) instance);
    }

}
