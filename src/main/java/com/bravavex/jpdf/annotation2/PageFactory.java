/*
 * Acts as one shared converter between PageNode objects and wrapped ObjectResolver values:
 * existing nodes are wrapped, new ones are built by reflection from a class, added to a document,
 * initialized and then wrapped, and toObject maps a wrapper back to its object.
 */
package com.bravavex.jpdf.annotation2;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.content.PdfWrapper;
import com.bravavex.jpdf.core.ObjectConverter;
import com.bravavex.jpdf.core.ObjectResolver;
import java.util.Map;
import com.bravavex.jpdf.model.PdfDocument;
import com.bravavex.jpdf.model.PdfObject;

import java.io.IOException;

public final class PageFactory extends PdfWrapper implements ObjectConverter
{
    private static final PageFactory INSTANCE = new PageFactory();

    public static PageFactory getInstance()
    {
        return INSTANCE;
    }

    private PageFactory()
    {
        super(null);
    }

    public ObjectResolver convert(PdfObject object)
    {
        // Null maps to null, and a non-null object that is not a PageNode fails the cast with a
        // ClassCastException.
        return object == null
            ? null
            : wrap((PageNode)object);
    }

    public ObjectResolver convert(PdfDocument doc, Class cls, Map parent)
        throws PdfException, IOException
    {
        PageNode node;
        try {
            // The class needs an accessible no-argument constructor, and reflection failures
            // surface as a PdfException carrying only the original message.
            node = (PageNode)cls.newInstance();
            doc.addObject(node);
            node.initialize();
        } catch (InstantiationException ex) {
            throw new PdfException(ex.getMessage());
        } catch (IllegalAccessException ex) {
            throw new PdfException(ex.getMessage());
        }

        return convert(node);
    }

    public PdfObject toObject(ObjectResolver element)
    {
        return objectOf(element);
    }
}
