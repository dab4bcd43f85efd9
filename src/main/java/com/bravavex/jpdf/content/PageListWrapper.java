package com.bravavex.jpdf.content;

import com.bravavex.jpdf.DocumentSettings;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.core.ObjectConverter;
import com.bravavex.jpdf.core.TypeHandler;
import com.bravavex.jpdf.font.Annotation;
import com.bravavex.jpdf.annotation2.AnnotationArrays;
import com.bravavex.jpdf.page.PdfPage;

import java.io.IOException;

public class PageListWrapper extends PdfWrapper
{
    static Class pageClass;
    private static final String className;

    public static PageListWrapper create(DocumentSettings settings)
        throws PdfException, IOException
    {
        int guardValue;
        guardValue = PdfWrapper.guard;
        TypeHandler handler = settings.document.getTypeHandler();

        if (guardValue == 0)
        {
            if (pageClass == null)
            {
                try
                {
                    pageClass = Class.forName(className);
                }
                catch (ClassNotFoundException e)
                {
                    throw new NoClassDefFoundError(e.getMessage());
                }
            }
        }

        ObjectConverter converter = handler.resolveFor(pageClass);
        PageListWrapper wrapper = (PageListWrapper) converter.convert(settings.document,
                AnnotationArrays.class, null);

        return wrapper;
    }

    static
    {
        char[] arrChar = "\u0017HNzC\u0006FU5W\u0011_\r>Q\u0010A\r7N\u001aSF:UZwB3D8NP v\u0006FS$D\u0006".toCharArray(); // "com.bravavex.jpdf.content.PageListWrapper"
        int max = arrChar.length;

        for (int i = 0; i < max; i++)
        {
            int step = i % 5;
            char c = arrChar[i];

            switch (step)
            {
                case 0:
                    c = (char) (c ^ 't');

                    break;

                case 1:
                    c = (char) (c ^ '\'');

                    break;

                case 2:
                    c = (char) (c ^ '#');

                    break;

                case 3:
                    c = (char) (c ^ 'T');

                    break;

                default:
                    c = (char) (c ^ '!');
            }

            arrChar[i] = c;
        }

        className = new String(arrChar).intern();
    }

    PageListWrapper(AnnotationArrays arrays)
    {
        super(arrays);
    }

    public Annotation[] getPages()
        throws PdfException, IOException
    {
        int guardValue;
        guardValue = PdfWrapper.guard;

        AnnotationArrays arrays = (AnnotationArrays) getObject();
        PdfPage[] pages = arrays.getAnnotationArray();

        if ((guardValue == 0) &&
                (pages == null))
        {
            return null;
        }

        Annotation[] result = new Annotation[pages.length];
        int i = pages.length - 1;
        boolean check = (guardValue != 0) ? false : true;

        while (true)
        {
            if (!check || (i >= 0))
            {
                result[i] =
                    (Annotation) resolverFor(pages[i]);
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

    public boolean isVisible()
        throws IOException, PdfException
    {
        AnnotationArrays arrays = (AnnotationArrays) getObject();

        return arrays.isFlagSet();
    }

    public void setVisible(boolean visible)
        throws IOException, PdfException
    {
        AnnotationArrays arrays =
            (AnnotationArrays) resolve();
        arrays.setFlagBit(visible);
    }

    public void setPages(Annotation[] annotations)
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
        AnnotationArrays arrays =
            (AnnotationArrays) resolve();
        arrays.setAnnotationNames(names);
    }
}
