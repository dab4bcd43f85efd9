package com.bravavex.jpdf.content;

import com.bravavex.jpdf.DocumentSettings;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.core.ObjectConverter;
import com.bravavex.jpdf.core.TypeHandler;
import com.bravavex.jpdf.font.Annotation;
import com.bravavex.jpdf.model.AbstractPdfObject;
import com.bravavex.jpdf.annotation2.ExternalLinks;
import com.bravavex.jpdf.page.PdfPage;

import java.io.IOException;
import java.net.URL;

public class ActionWrapper extends PdfWrapper
{
    public static final int MODE_DEFAULT = 10;
    public static final int MODE_TILE = 4;
    public static final int MODE_CROP = 8;
    public static final int MODE_COVER = 9;
    public static final int MODE_NONE = 0;
    public static final int MODE_SINGLE = 1;
    public static final int MODE_DOUBLE = 5;
    public static final int MODE_SPLIT = 2;
    public static final int MODE_ZOOM = 3;
    public static final int MODE_WIDE = 11;
    public static final int MODE_FLOAT = 6;
    public static final int MODE_FULL = 7;
    public static final int MODE_MAX = 13;
    static Class actionClass;
    private static final String className;

    public static ActionWrapper create(DocumentSettings settings)
        throws PdfException, IOException
    {
        int guardValue = PdfWrapper.guard;
        TypeHandler handler = settings.document.getTypeHandler();

        if (guardValue == 0)
        {
            if (actionClass == null)
            {
                try
                {
                    actionClass = Class.forName(className);
                }
                catch (ClassNotFoundException e)
                {
                    throw new NoClassDefFoundError(e.getMessage());
                }
            }
        }

        ObjectConverter converter = handler.resolveFor(actionClass);

        ActionWrapper wrp = (ActionWrapper) converter.convert(settings.document,
                ExternalLinks.class, null);

        if (AbstractPdfObject.counter != 0)
        {
            PdfWrapper.guard = guardValue + 1;
        }

        return wrp;
    }

    static
    {
        char[] arrChar = ">\u0016\u0014IP/\u0018\u000f\u0006D8\u0001W\rB9\u001fW\u0004]3\r\u001c\u0009Fs8\u001a\u0013[2\u0017.\u0015S-\u0009\u001c\u0015".toCharArray(); // "com.bravavex.jpdf.content.ActionWrapper"
        int max = arrChar.length;

        for (int i = 0; i < max; i++)
        {
            int step = i % 5;
            char c = arrChar[i];

            switch (step)
            {
                case 0:
                    c = (char) (c ^ ']');

                    break;

                case 1:
                    c = (char) (c ^ 'y');

                    break;

                case 2:
                    c = (char) (c ^ 'y');

                    break;

                case 3:
                    c = (char) (c ^ 'g');

                    break;

                default:
                    c = (char) (c ^ '2');
            }

            arrChar[i] = c;
        }

        className = new String(arrChar).intern();
    }

    ActionWrapper(ExternalLinks links)
    {
        super(links);
    }

    public Annotation[] getActions()
        throws IOException, PdfException
    {
        int guardValue;
        guardValue = PdfWrapper.guard;

        ExternalLinks links = (ExternalLinks) getObject();
        PdfPage[] items = links.getItems();

        if ((guardValue == 0) &&
                (items == null))
        {
            return null;
        }

        Annotation[] result = new Annotation[items.length];
        int i = items.length - 1;
        boolean check = (guardValue != 0) ? false : true;

        while (true)
        {
            if (!check || (i >= 0))
            {
                result[i] =
                    (Annotation) resolverFor(items[i]);
                i--;
                check = true;
            }
            else
            {
                if (guardValue == 0)
                {
                    return result;
                }

                check = false;
            }
        }
    }

    public URL getUrl()
        throws PdfException, IOException
    {
        ExternalLinks links = (ExternalLinks) getObject();

        return links.getUrl();
    }

    public boolean isSet(int flag)
        throws IOException, PdfException
    {
        ExternalLinks links = (ExternalLinks) getObject();

        return links.hasFlag(flag);
    }

    public void setFlag(int flag, boolean value)
        throws IOException, PdfException
    {
        ExternalLinks links =
            (ExternalLinks) resolve();
        links.setFlag(flag, value);
    }

    public void setActions(Annotation[] annotations)
        throws PdfException, IOException
    {
        int guardValue;
        guardValue = PdfWrapper.guard;

        String[] strs = null;

        if (guardValue == 0)
        {
            if (annotations != null)
            {
                strs = new String[annotations.length];
                int i = 0;
                boolean check = (guardValue != 0) ? false : true;

                while (check)
                {
                    if (i < annotations.length)
                    {
                        strs[i] = ((PdfPage) objectOf(annotations[i])).getQualifiedName();
                        i++;
                        check = true;

                        continue;
                    }

                    if (guardValue == 0)
                    {
                        check = false;
                    }
                }
            }

            setNames(strs);
        }
    }

    public void setNames(String[] names)
        throws PdfException, IOException
    {
        ExternalLinks links =
            (ExternalLinks) resolve();
        links.setNameArray(names);
    }

    public void setUrl(URL url)
        throws PdfException, IOException
    {
        ExternalLinks links =
            (ExternalLinks) resolve();
        links.setUrl(url);
    }
}
