package com.bravavex.jpdf.page;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.model.PdfArray;
import com.bravavex.jpdf.model.PdfDictionary;
import com.bravavex.jpdf.model.PdfName;
import com.bravavex.jpdf.model.PdfNames;
import com.bravavex.jpdf.model.PdfObject;
import com.bravavex.jpdf.model.PdfString;
import com.bravavex.jpdf.model.ResourceUpdater;
import com.bravavex.jpdf.annotation2.PageNode;
import com.bravavex.jpdf.model.codec.ElementCodec;
import com.bravavex.jpdf.parser.Constants;

import java.io.IOException;

public final class WidgetAnnotation extends Annotation
{

    public WidgetAnnotation()
    {
    }

    public PdfObject copy()
    {
        return new WidgetAnnotation(this);
    }

    public int getType()
    {
        return 16642;
    }

    public void setAppearanceCharacteristics(PageNode pageNode)
        throws PdfException, IOException
    {
        remove(PdfNames.DEST);
        super.setAppearanceCharacteristics(pageNode);
    }

    public void setIconFit(ElementCodec iconFit) throws PdfException, IOException {
        remove(PdfNames.A);
        put(PdfNames.DEST, iconFit);
    }

    public static boolean isSupported(PdfObject obj)
    {
    int i = obj.getType();
        if(mode == 0)
        {
            if(i == 0x4102)
                return true;
            i = 0;
        }
        return (i & 1) != 0;
    }

    private WidgetAnnotation(WidgetAnnotation annotation)
    {
        super(annotation);
    }

    public int getHighlightMode()
        throws PdfException, IOException
    {
    PdfName pdfname = (PdfName)get(PdfNames.HIGHLIGHT_MODE);
        if(mode == 0 && pdfname == null)
            return 1;
        int highlight = pdfname.sameHash(PdfNames.HIGHLIGHT_INVERT) ? 1 : 0;
        if(mode == 0)
        {
            if(highlight != 0)
                return 1;
            highlight = pdfname.sameHash(PdfNames.HIGHLIGHT_NONE) ? 1 : 0;
            if(highlight != 0)
                return 0;
            highlight = pdfname.sameHash(PdfNames.HIGHLIGHT_OUTLINE) ? 1 : 0;
            if(highlight != 0)
                return 2;
            if(!pdfname.sameHash(PdfNames.PAGE_CONTENT))
                throw new PdfException((new StringBuffer(messages[0])).append(pdfname).toString());
            highlight = 3;
        }
        return highlight;
    }

    public void setHighlightMode(int mode)
        throws PdfException, IOException
    {
        if(Annotation.mode == 0)
        {
            switch(mode)
            {
            case 0:
                put(PdfNames.HIGHLIGHT_MODE, (PdfObject)PdfNames.HIGHLIGHT_NONE);
                return;

            case 1:
                put(PdfNames.HIGHLIGHT_MODE, (PdfObject)PdfNames.HIGHLIGHT_INVERT);
                return;

            case 2:
                put(PdfNames.HIGHLIGHT_MODE, (PdfObject)PdfNames.HIGHLIGHT_OUTLINE);
                return;

            case 3:
                put(PdfNames.HIGHLIGHT_MODE, (PdfObject)PdfNames.PAGE_CONTENT);
                return;

            default:
                throw new PdfException((new StringBuffer(messages[0])).append(mode).toString());
            }
        }
        put(PdfNames.HIGHLIGHT_MODE, (PdfObject)PdfNames.HIGHLIGHT_INVERT);
        put(PdfNames.HIGHLIGHT_MODE, (PdfObject)PdfNames.HIGHLIGHT_OUTLINE);
        put(PdfNames.HIGHLIGHT_MODE, (PdfObject)PdfNames.PAGE_CONTENT);
        throw new PdfException((new StringBuffer(messages[0])).append(mode).toString());
    }

    public void clearOptions(boolean flag)
        throws PdfException, IOException
    {
        super.clearOptionalData();
        setActionDictionary(PdfNames.LINK);
    }

    public PageNode getAppearanceCharacteristics()
        throws PdfException, IOException
    {
        return (PageNode)get(PdfNames.A, Constants.PAGE_NODE);
    }

    public ElementCodec getIconFit()
        throws PdfException, IOException
    {
        PdfObject pdfobj;
        pdfobj = get(PdfNames.DEST);
        if(mode == 0 && pdfobj == null)
            return null;
        boolean isstring = PdfString.isStringObject(pdfobj);
        if(mode == 0)
        {
            if(isstring)
            {
                pdfobj = getStateAppearance((PdfString)pdfobj);
                if(mode == 0 && pdfobj == null)
                {
                    throw new PdfException(messages[7]);
                } else
                {
                    return ElementCodec.fromArray((PdfArray)pdfobj);
                }
            }
            isstring = PdfArray.isArray(pdfobj);
        }
        if(!isstring)
        {
            throw new PdfException(messages[6]);
        } else
        {
            return ElementCodec.fromArray((PdfArray)pdfobj);
        }
    }

    private PdfArray getStateAppearance(PdfString pdfstring)
        throws PdfException, IOException
    {
    ResourceUpdater updater = null;
        updater = getDocument().getCatalog().getGroup();
    PdfObject pdfobj = updater;
        if(mode == 0)
        {
            if(updater == null)
                throw new PdfException(messages[2]);
            pdfobj = updater.resolveValue(PdfNames.DESTS_KEY, pdfstring);
        }
        if(mode == 0 && pdfobj == null)
            throw new PdfException((new StringBuffer(messages[5])).append(pdfstring.toString()).append(messages[4]).toString());
        boolean valid = PdfDictionary.isDictionary(pdfobj);
        if(mode == 0)
        {
            if(valid)
            {
                PdfDictionary dictionary = (PdfDictionary)pdfobj;
                if(!dictionary.containsKey(PdfNames.D))
                    throw new PdfException(messages[3]);
                pdfobj = dictionary.get(PdfNames.D);
            }
            valid = PdfArray.isArray(pdfobj);
        }
        if(!valid)
            throw new PdfException(messages[1]);
        return (PdfArray)pdfobj;
    }

    private static final String messages[];

    static
    {
        messages = new String[8];
        String s = new String("|\u007f\u00092ZAp\u0004~[O\u007f\u00182_Gs\u00092_]d\u00182PM7\"]|m;L[|~R>F\u001e\u0008X9F~aY)2]Z7<Ga`;L|]\\7"); // "The highlight mode must be NONE, INVERT, OUTLINE or PUSH, not "
        char chars[] = s.toCharArray();
        int length = chars.length;
        for(int j = 0; j < length; j++)
        {
            char c = chars[j];
            char key;
            switch(j % 5)
            {
            case 0:
                key = '(';
                break;

            case 1:
                key = '\027';
                break;

            case 2:
                key = 'l';
                break;

            case 3:
                key = '\022';
                break;

            default:
                key = '2';
                break;
            }
            chars[j] = (char)(c ^ key);
        }

        s = new String(chars);
        s = s.intern();
        messages[0] = s;

        s = new String("i7\u0002s_MsLvW[c\u0005|S\\~\u0003|\u0012Eb\u001ff\u0012JrLs\\\u0008v\u001e`SQ7\u0003`\u0012I7\u0008{Q\\~\u0003|SZnLe[\\\u007fLs\u0012l7\u0009|FZn"); // "A named destination must be an array or a dictionary with a D entry"
        chars = s.toCharArray();
        length = chars.length;
        for(int j = 0; j < length; j++)
        {
            char c = chars[j];
            char key;
            switch(j % 5)
            {
            case 0:
                key = '(';
                break;

            case 1:
                key = '\027';
                break;

            case 2:
                key = 'l';
                break;

            case 3:
                key = '\022';
                break;

            default:
                key = '2';
                break;
            }
            chars[j] = (char)(c ^ key);
        }

        s = new String(chars);
        s = s.intern();
        messages[1] = s;

        s = new String("|\u007f\u00092VGt\u0019\u007fWFcLzS[7\u0002}\u0012fv\u0001wA\u0008s\u0005qFAx\u0002s@Q7\u0018}\u0012Dx\u0003y\u0012]gLs\u0012Fv\u0001wV\u0008s\u0009aFAy\rf[Gy"); // "The document has no Names dictionary to look up a named destination"
        chars = s.toCharArray();
        length = chars.length;
        for(int j = 0; j < length; j++)
        {
            char c = chars[j];
            char key;
            switch(j % 5)
            {
            case 0:
                key = '(';
                break;

            case 1:
                key = '\027';
                break;

            case 2:
                key = 'l';
                break;

            case 3:
                key = '\022';
                break;

            default:
                key = '2';
                break;
            }
            chars[j] = (char)(c ^ key);
        }

        s = new String(chars);
        s = s.intern();
        messages[2] = s;

        s = new String("|\u007f\u00092VAt\u0018{]Fv\u001ek\u0012GqLs\u0012Fv\u0001wV\u0008s\u0009aFAy\rf[GyLzS[7\u0002}\u0012l7\u0009|FZn"); // "The dictionary of a named destination has no D entry"
        chars = s.toCharArray();
        length = chars.length;
        for(int j = 0; j < length; j++)
        {
            char c = chars[j];
            char key;
            switch(j % 5)
            {
            case 0:
                key = '(';
                break;

            case 1:
                key = '\027';
                break;

            case 2:
                key = 'l';
                break;

            case 3:
                key = '\022';
                break;

            default:
                key = '2';
                break;
            }
            chars[j] = (char)(c ^ key);
        }

        s = new String(chars);
        s = s.intern();
        messages[3] = s;

        s = new String("\u0008~\u001f2\\GcLvWN~\u0002wV"); // " is not defined"
        chars = s.toCharArray();
        length = chars.length;
        for(int j = 0; j < length; j++)
        {
            char c = chars[j];
            char key;
            switch(j % 5)
            {
            case 0:
                key = '(';
                break;

            case 1:
                key = '\027';
                break;

            case 2:
                key = 'l';
                break;

            case 3:
                key = '\022';
                break;

            default:
                key = '2';
                break;
            }
            chars[j] = (char)(c ^ key);
        }

        s = new String(chars);
        s = s.intern();
        messages[4] = s;

        s = new String("|\u007f\u00092\\Iz\u0009v\u0012Lr\u001ff[Fv\u0018{]F7"); // "The named destination "
        chars = s.toCharArray();
        length = chars.length;
        for(int j = 0; j < length; j++)
        {
            char c = chars[j];
            char key;
            switch(j % 5)
            {
            case 0:
                key = '(';
                break;

            case 1:
                key = '\027';
                break;

            case 2:
                key = 'l';
                break;

            case 3:
                key = '\022';
                break;

            default:
                key = '2';
                break;
            }
            chars[j] = (char)(c ^ key);
        }

        s = new String(chars);
        s = s.intern();
        messages[5] = s;

        s = new String("|\u007f\u00092VMd\u0018{\\Ic\u0005}\\\u0008z\u0019aF\u0008u\u00092SF7\r`@InL}@\u0008vLaFZ~\u0002u\u0012Fv\u0001{\\O7\r2VMd\u0018{\\Ic\u0005}\\"); // "The destination must be an array or a string naming a destination"
        chars = s.toCharArray();
        length = chars.length;
        for(int j = 0; j < length; j++)
        {
            char c = chars[j];
            char key;
            switch(j % 5)
            {
            case 0:
                key = '(';
                break;

            case 1:
                key = '\027';
                break;

            case 2:
                key = 'l';
                break;

            case 3:
                key = '\022';
                break;

            default:
                key = '2';
                break;
            }
            chars[j] = (char)(c ^ key);
        }

        s = new String(chars);
        s = s.intern();
        messages[6] = s;

        s = new String("|\u007f\u00092\\Iz\u0009v\u0012Lr\u001ff[Fv\u0018{]F7\u000fs\\Fx\u00182PM7\n}GFs"); // "The named destination cannot be found"
        chars = s.toCharArray();
        length = chars.length;
        for(int j = 0; j < length; j++)
        {
            char c = chars[j];
            char key;
            switch(j % 5)
            {
            case 0:
                key = '(';
                break;

            case 1:
                key = '\027';
                break;

            case 2:
                key = 'l';
                break;

            case 3:
                key = '\022';
                break;

            default:
                key = '2';
                break;
            }
            chars[j] = (char)(c ^ key);
        }

        s = new String(chars);
        s = s.intern();
        messages[7] = s;
    }

    public static final int NONE = 0;
    public static final int INVERT = 1;
    public static final int OUTLINE = 2;
    public static final int PUSH = 3;
}
