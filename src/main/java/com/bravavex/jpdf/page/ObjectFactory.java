/*
 * Singleton converter between PDF objects and ObjectResolver wrappers. The one-argument convert
 * wraps an Annotation through ActionBase.createAction, and toObject unwraps through objectOf. The
 * three-argument convert creates a new object of the requested class by reflection, using
 * WidgetAnnotation in place of ActionImpl. It then resets widget defaults, registers the object
 * with the document and wraps it.
 */
package com.bravavex.jpdf.page;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.action.ActionBase;
import com.bravavex.jpdf.core.ObjectConverter;
import com.bravavex.jpdf.core.ObjectResolver;
import com.bravavex.jpdf.model.PdfDocument;
import com.bravavex.jpdf.model.PdfObject;
import java.util.Map;

import java.io.IOException;

public final class ObjectFactory extends ActionBase implements ObjectConverter
{

    public ObjectResolver convert(PdfObject obj)
    {
        // Null gives null; any other object that is not an Annotation throws ClassCastException.
        return obj != null ? createAction((Annotation)obj) : null;
    }

    public PdfObject toObject(ObjectResolver desc)
    {
        return objectOf(desc);
    }

    public static ObjectFactory getInstance()
    {
        return instance;
    }

    private ObjectFactory()
    {
        super(null);
    }

    private static final ObjectFactory instance = new ObjectFactory();

    public ObjectResolver convert(PdfDocument doc, Class cls, Map context)
        throws PdfException, IOException
    {
        PdfObject obj;
        try
        {
            // the wrapper class of actions stands for the widget annotation
            obj = (PdfObject)(cls == com.bravavex.jpdf.action.ActionImpl.class ? WidgetAnnotation.class : cls).newInstance();
            if(obj instanceof WidgetAnnotation)
                ((WidgetAnnotation)obj).clearOptions(true);
            if(Annotation.mode == 0)
            {
                // With mode 0, a null document is allowed and the new object is then not
                // registered with any document.
                if(doc != null)
                    doc.addObject(obj);
            } else
            {
                doc.addObject(obj);
            }
        }
        catch(InstantiationException e)
        {
            throw new PdfException(e.getMessage());
        }
        catch(IllegalAccessException e)
        {
            throw new PdfException(e.getMessage());
        }
        return obj != null ? convert(obj) : null;
    }

}
