package com.bravavex.jpdf.annotation2;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.model.PdfArray;
import com.bravavex.jpdf.model.PdfDictionary;
import com.bravavex.jpdf.model.PdfDocument;
import com.bravavex.jpdf.model.PdfNames;
import com.bravavex.jpdf.model.PdfObject;
import com.bravavex.jpdf.model.PdfString;
import com.bravavex.jpdf.model.ResourceUpdater;
import com.bravavex.jpdf.model.codec.ElementCodec;
import com.bravavex.jpdf.model.codec.IndirectCodec;

import java.io.IOException;

public final class Page extends PageNode
{
    private static final String[] messages = new String[] {
        decode("\u0017z\u0001]R&a\u0010\u0014X\"f\r\u0012Xc\u007f\u0011\u000eBcp\u0001]W-2\u0005\u000fD\"kD\u0012DcsD\u0013W.w\u0000]R&a\u0010\u0014X\"f\r\u0012X"), // "The destination must be an array or a named destination"
        decode("\u0017z\u0001]X\"\u007f\u0001\u0019\u0016'w\u0017\u0009_-s\u0010\u0014Y-2\u0007\u001cX-}\u0010]T&2\u0002\u0012C-v"), // "The named destination cannot be found"
        decode("\u0017z\u0001]X\"\u007f\u0001\u0019\u0016'w\u0017\u0009_-s\u0010\u0014Y-2"), // "The named destination "
        decode("\u0017z\u0001]R,q\u0011\u0010S-fD\u0015W02\n\u0012\u0016\rs\u0009\u0018Ecv\r\u001eB*}\n\u001cD:2\u0010\u0012\u0016/}\u000b\u0016\u00166bD\u001c\u0016-s\u0009\u0018Rcv\u0001\u000eB*|\u0005\u0009_,|"), // "The document has no Names dictionary to look up a named destination"
        decode("\u00022\n\u001c[&vD\u0019S0f\r\u0013W7{\u000b\u0013\u0016.g\u0017\u0009\u0016!wD\u001cXcs\u0016\u000fW:2\u000b\u000f\u0016\"2\u0000\u0014U7{\u000b\u0013W1kD\n_7zD\u001c\u0016\u00072\u0001\u0013B1k"), // "A named destination must be an array or a dictionary with a D entry"
        decode("\u0017z\u0001]R*q\u0010\u0014Y-s\u0016\u0004\u0016,tD\u001c\u0016-s\u0009\u0018Rcv\u0001\u000eB*|\u0005\u0009_,|D\u0015W02\n\u0012\u0016\u00072\u0001\u0013B1k"), // "The dictionary of a named destination has no D entry"
        decode("c{\u0017]X,fD\u0019S%{\n\u0018R"), // " is not defined"
    };

    // Undoes the XOR masking of the message literals
    private static String decode(String masked)
    {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 67;
                    break;
                case 1:
                    key = 18;
                    break;
                case 2:
                    key = 100;
                    break;
                case 3:
                    key = 125;
                    break;
                default:
                    key = 54;
                    break;
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public static boolean isPage(PdfObject obj)
    {
        int type = obj.getType();
        if (!PageNode.strictMode) {
            if (type == 2305)
            { return true; }
            type = 0;
        }
        return (type & 1) != 0;
    }

    public Page()
    {}

    private Page(Page other)
    {
        super(other);
    }

    public PdfObject copy()
    {
        return new Page(this);
    }

    public PageNode inheritAttributes(PdfDocument doc)
        throws PdfException, IOException
    {
        boolean s = strictMode;
        Page inh = (Page)super.inheritAttributes(doc);
        if (s || getDict() == null) {
            return inh;
        }

        if (!s) {
            if (getDocument().getId()
                .compareTo(doc.getId()) != 0)
            {

                ElementCodec contents = (ElementCodec)getContents().copy();
                inh.setContentStream(contents);
            }
        }

        return inh;
    }

    public ElementCodec getContents()
        throws PdfException, IOException
    {
        boolean s = strictMode;
        PdfObject contents = get(PdfNames.D);
        boolean matches = PdfString.isStringObject(contents);
        if (!s) {
            // A string entry refers to the value stored in the document's reference table
            if (matches) {
                contents = lookupResource(
                    (PdfString)contents);
                if (contents == null) {
                    throw new PdfException(messages[1]);
                }
            }
            matches = PdfArray.isArray(contents);
        }
        if (!matches) {
            throw new PdfException(messages[0]);
        }

        return ElementCodec.fromArray((PdfArray)contents);
    }

    public int getType()
    {
        return 2305;
    }

    public void initialize()
        throws PdfException, IOException
    {
        super.initialize();
        setContents(PdfNames.GOTO);
        ElementCodec contentStream = new IndirectCodec();
        setContentStream(contentStream);
        contentStream.prepare();
    }

    private PdfArray lookupResource(PdfString name)
        throws PdfException, IOException
    {
        boolean s = strictMode;
        ResourceUpdater resources = getDocument().getCatalog().getGroup();
        PdfObject value = resources;
        if (!s)
        {
            if (resources == null)
            {
                throw new PdfException(messages[3]);
            }
            value = resources.resolveValue(PdfNames.DESTS_KEY, name);
            if (value == null)
            {
                throw new PdfException(
                    new StringBuffer(messages[2]).append(name.toString())
                    .append(messages[6]).toString());
            }
        }
        boolean matches = PdfDictionary.isDictionary(value);
        if (!s) {
            // A dictionary entry holds the actual array under the same key
            if (matches) {
                PdfDictionary dict = (PdfDictionary)value;
                if (!dict.containsKey(PdfNames.D)) {
                    throw new PdfException(messages[5]);
                }
                value = dict.get(PdfNames.D);
            }
            matches = PdfArray.isArray(value);
        }
        if (!matches) {
            throw new PdfException(messages[4]);
        }

        return (PdfArray)value;
    }

    public void setContentStream(ElementCodec contentStream)
        throws PdfException, IOException
    {
        put(PdfNames.D, contentStream);
    }
}
