/*
 * Holds a reference dictionary tagged with type code 282 and computes a digest over its target
 * object. The encode method builds a digester from the entries under DIGEST_METHOD and
 * TRANSFORM_METHOD and from the decode parameters. It digests the STREAM_DATA entry, or the
 * document catalog when that entry is absent, and wraps the resulting bytes in a byte string. The
 * other getters read single dictionary entries and cast them to their expected types.
 */
package com.bravavex.jpdf.annotation.factory;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.crypt.CryptException;
import com.bravavex.jpdf.digest.PdfObjectDigester;
import com.bravavex.jpdf.model.ByteString;
import com.bravavex.jpdf.model.PdfDictionary;
import com.bravavex.jpdf.model.PdfArray;
import com.bravavex.jpdf.model.PdfName;
import com.bravavex.jpdf.model.PdfNames;
import com.bravavex.jpdf.model.PdfObject;
import com.bravavex.jpdf.model.PdfString;
import com.bravavex.jpdf.parser.Constants;

import java.io.IOException;

public final class EncodedStream
    extends PdfDictionary
{
    public static final boolean isInstance(PdfObject obj)
    {
        return ( obj.getType() == 282 );
    }

    public EncodedStream()
    { }

    private EncodedStream(EncodedStream obj)
    { super(obj); }

    public PdfObject copy()
    { return new EncodedStream(this); }

    public PdfString encode()
        throws CryptException, PdfException, IOException
    {
        // The three entries are read each time encode runs, so a change to any of them affects the
        // next digest.
        PdfObjectDigester dig = new PdfObjectDigester(getFilterDict(),
            getParamsDict(), getDecodeParams());
        PdfObject data = getStreamData();

        // without explicit data the document root is digested
        if (data == null)
            data = getDocument().getCatalog();

        byte[] msg = dig.computeDigest(data);

        return (new ByteString(msg));
    }

    public PdfObject getStreamData()
        throws PdfException, IOException
    { return get(PdfNames.STREAM_DATA); }

    public PdfArray getFilters()
        throws PdfException, IOException
    { return (PdfArray) get(PdfNames.DIGEST_LOCATION); }

    public PdfName getFilterDict()
        throws PdfException, IOException
    { return (PdfName) get(PdfNames.DIGEST_METHOD); } // the digest algorithm of the reference

    public PdfString getStreamObject()
        throws PdfException, IOException
    { return (PdfString) get(PdfNames.DIGEST_VALUE); }

    public PdfName getParamsDict()
        throws PdfException, IOException
    { return (PdfName) get(PdfNames.TRANSFORM_METHOD); }

    /**
     * A type constant is passed along with the key, and the result is cast to DecodeParms.
     */
    public DecodeParms getDecodeParams()
        throws PdfException, IOException
    { return (DecodeParms) get(PdfNames.DECODE_PARMS, Constants.DECODE_PARMS_TYPE); }

    public final int getType()
    { return 282; }
}
