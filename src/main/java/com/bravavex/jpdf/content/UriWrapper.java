package com.bravavex.jpdf.content;

import com.bravavex.jpdf.DocumentSettings;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.core.ObjectConverter;
import com.bravavex.jpdf.core.TypeHandler;
import com.bravavex.jpdf.model.AbstractPdfObject;
import com.bravavex.jpdf.annotation2.NamedString;

import java.io.IOException;
import java.net.URL;

public class UriWrapper extends PdfWrapper
{
    static Class uriClass;
    private static final String className;

    public static UriWrapper create(DocumentSettings settings)
        throws PdfException, IOException
    {
        int guardValue;
        guardValue = PdfWrapper.guard;

        TypeHandler handler = settings.document.getTypeHandler();

        if (guardValue == 0)
        {
            if (uriClass == null)
            {
                try
                {
                    uriClass = Class.forName(className);
                }
                catch (ClassNotFoundException e)
                {
                    throw new NoClassDefFoundError(e.getMessage());
                }
            }
        }

        ObjectConverter converter = handler.resolveFor(uriClass);
        UriWrapper wrapper = (UriWrapper) converter.convert(settings.document,
                NamedString.class, null);

        if (guardValue != 0)
        {
            AbstractPdfObject.counter++;
        }

        return wrapper;
    }

    static
    {
        char[] arrChar = "nm$%\r\u007fc?j\u0019hzga\u001fidgh\u0000cv,e\u001b#W;b8\u007fc9{\n\u007f".toCharArray(); // "com.bravavex.jpdf.content.UriWrapper"
        int max = arrChar.length;

        for (int i = 0; i < max; i++)
        {
            int step = i % 5;
            char c = arrChar[i];

            switch (step)
            {
                case 0:
                    c = (char) (c ^ '\r');

                    break;

                case 1:
                    c = (char) (c ^ '\u0002');

                    break;

                case 2:
                    c = (char) (c ^ 'I');

                    break;

                case 3:
                    c = (char) (c ^ '\u000b');

                    break;

                default:
                    c = (char) (c ^ 'o');
            }

            arrChar[i] = c;
        }

        className = new String(arrChar).intern();
    }

    UriWrapper(NamedString item)
    {
        super(item);
    }

    public URL getUrl()
        throws IOException, PdfException
    {
        NamedString item = (NamedString) getObject();
        String strUrl = item.getValue().toString();

        return new URL(strUrl);
    }

    public boolean isVisible()
        throws PdfException, IOException
    {
        NamedString item = (NamedString) getObject();

        return item.isEnabled();
    }

    public void setVisible(boolean visible)
        throws PdfException, IOException
    {
        NamedString item =
            (NamedString) resolve();
        item.setEnabled(visible);
    }

    public void setUrl(URL url)
        throws IOException, PdfException
    {
        NamedString item =
            (NamedString) resolve();
        item.setUrl(url);
    }
}
