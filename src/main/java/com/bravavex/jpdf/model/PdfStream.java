package com.bravavex.jpdf.model;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.PdfOptions;
import com.bravavex.jpdf.filter.FilterFactory;
import com.bravavex.jpdf.crypt.AesSecurityHandler;
import com.bravavex.jpdf.crypt.ObjectEncryptor;
import com.bravavex.jpdf.function.ExponentialFunction;
import com.bravavex.jpdf.function.StitchingFunction;
import com.bravavex.jpdf.parser.Constants;
import com.bravavex.util.ByteBuilder;
import com.bravavex.util.DebugLog;
import com.bravavex.util.Finishable;
import com.bravavex.util.HashUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PdfStream extends PdfDictionary implements Finishable {
    private static final String[] messages;

    // Decodes the XOR-encoded message strings once.
    static {
        String[] encoded = new String[]{
                "\u001b\u0004N)q*\u000fDmpo\u001cJ{t\"\t_lg<LF|f;LIl5.LO`v;\u0005Dgt=\u0015\u000bfgo\rE)t=\u001eJp", // "The decode parameters must be a dictionary or an array"
                "\u001f\u0008MZa=\tJd", // "PdfStream"
                "\u000eLX}g*\rF)x:\u001f_)w*LJg5&\u0002O`g*\u000f_)z-\u0006Nja", // "A stream must be an indirect object"
                "<\u0018Ylt\"", // "stream"
                "\u000b\u0005Ylv;LX}g*\rF)|!L"}; // "Direct stream in "
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 79;
                        break;
                    case 1:
                        key = 108;
                        break;
                    case 2:
                        key = 43;
                        break;
                    case 3:
                        key = 9;
                        break;
                    default:
                        key = 21;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            decoded[n] = new String(chars).intern();
        }
        messages = decoded;
    }

    public static boolean isEncrypted(PdfObject obj) {
        int result = obj.getType() & 0x400;
        if (!PdfReferencedObject.enabled) {
            return result != 0;
        }
        return (result & 1) != 0;
    }

    protected ByteBuilder data = ByteBuilder.EMPTY;

    /** The cached hash of the dictionary and the data, or 0 */
    private int cachedHash;

    public PdfStream() {
        this.data = new ByteBuilder();
    }

    public PdfStream(PdfDictionary paramPdfDictionary, ByteBuilder paramByteBuilder) {
        super(paramPdfDictionary);
        this.data = paramByteBuilder;
    }

    protected PdfStream(PdfStream paramPdfStream) {
        super(paramPdfStream);
        PdfStream target = paramPdfStream;
        if (!PdfReferencedObject.enabled) {
            if (target.data == ByteBuilder.EMPTY) {
                this.data = ByteBuilder.EMPTY;
                return;
            }
            target = this;
        }
        target.data = new ByteBuilder(paramPdfStream.data);
    }

    public PdfObject copy() {
        return new PdfStream(this);
    }

    public boolean equals(Object paramObject) {
        boolean result = paramObject instanceof PdfStream;
        if (!PdfReferencedObject.enabled) {
            result = result && (hashCode() == paramObject.hashCode());
        }
        return result;
    }

    public void write(ByteBuilder paramByteBuilder) throws PdfException, IOException {
        super.write(paramByteBuilder);
        int length = this instanceof ExponentialFunction ? 1 : 0;
        if (!PdfReferencedObject.enabled) {
            if (length != 0) {
                return;
            }
            length = this instanceof StitchingFunction ? 1 : 0;
        }
        if (!PdfReferencedObject.enabled) {
            if (length != 0) {
                return;
            }
            length = isIndirect() ? 1 : 0;
        }
        if (!PdfReferencedObject.enabled) {
            if (length == 0) {
                DebugLog.logError(messages[1], new StringBuffer(messages[4])
                        .append(getObjectName()).toString());
                throw new PdfException(messages[2]);
            }
            paramByteBuilder.append('\n').appendString(messages[3]);
            paramByteBuilder.append('\r').append('\n');
            length = getLength();
        }
        int i = length;
        if (!PdfReferencedObject.enabled) {
            if (i <= 0) {
                paramByteBuilder.append(PdfNames.ENDSTREAM);
                return;
            }
            paramByteBuilder.append(this.data.toByteArray());
            i = setGeneration(length) ? 1 : 0;
        }
        if (i != 0) {
            paramByteBuilder.append('\r').append('\n');
        }
        paramByteBuilder.append(PdfNames.ENDSTREAM);
    }

    public byte[] getDecodedBytes() throws IOException, PdfException {
        ByteBuilder buffer = new ByteBuilder(getLength());
        InputStream inputStream = openInputStream();
        byte[] arrayOfByte = new byte[2048];
        while (true) {
            int i = inputStream.read(arrayOfByte);
            if (i == -1) {
                if (!PdfReferencedObject.enabled) {
                    return buffer.toByteArray();
                }
                continue;
            }
            buffer.append(arrayOfByte, i);
        }
    }

    public PdfObject getFilter() throws PdfException, IOException {
        PdfObject filter = get(PdfNames.FILTER);
        PdfObject result = filter;
        if (!PdfReferencedObject.enabled) {
            if (result == null) {
                filter = get(PdfNames.FILTER_ALIAS);
            }
            result = filter;
        }
        return result;
    }

    public PdfObject getDecodeParms() throws PdfException, IOException {
        return get(PdfNames.DECODE_PARMS);
    }

    public final InputStream openInputStream() throws PdfException, IOException {
        return FilterFactory.getInstance().decodeStream(this);
    }

    public ByteBuilder getData() {
        return this.data;
    }

    public int getLength() {
        if ((PdfReferencedObject.enabled) || (this.data != null)) {
            return this.data.getCount();
        }
        return 0;
    }

    public OutputStream openOutputStream() throws PdfException, IOException {
        return FilterFactory.getInstance().encodeStream(this);
    }

    public BitmapPageBuilder getResources() throws IOException, PdfException {
        return (BitmapPageBuilder) get(PdfNames.RESOURCES, Constants.RESOURCES_TYPE);
    }

    public int getType() {
        return 1280;
    }

    public boolean isImageStream() throws PdfException, IOException {
        PdfObject decodeParms = getFilter();
        if (!PdfReferencedObject.enabled) {
            if (decodeParms == null) {
                return false;
            }
        }
        boolean result = PdfArray.isArray(decodeParms);
        if (!PdfReferencedObject.enabled) {
            if (result) {
                return ((PdfArray) decodeParms).contains(PdfNames.CRYPT);
            }
            result = PdfNames.CRYPT.isEqualTo(decodeParms);
        }
        return result;
    }

    public final int hashCode() {
        int result = this.cachedHash;
        if (!PdfReferencedObject.enabled) {
            if (result == 0) {
                this.cachedHash = (super.hashCode() ^ HashUtil.hash(this.data));
            }
            result = this.cachedHash;
        }
        return result;
    }

    public void updateFilters() throws PdfException, IOException {
        PdfOptions parserOptions = getDocument().getSettings();
        PdfArray array = new PdfArray();
        if (parserOptions.isCompressed()) {
            array.add(PdfNames.FLATE_DECODE);
        }
        ObjectEncryptor securityHandler = getDocument().getContext().getEncryptor();
        int i;
        if (!PdfReferencedObject.enabled) {
            if (securityHandler == null) {
                i = array.size();
            } else if (securityHandler instanceof AesSecurityHandler) {
                if (!securityHandler.needsEncryption(this)) {
                    array.add(PdfNames.CRYPT);
                    PdfName cfm = (PdfName) getDocument().getContext().getEncryption().get(
                            PdfNames.STREAM_CRYPT_FILTER);
                    PdfDictionary dictionary = new PdfDictionary();
                    dictionary.put(PdfNames.NAME, cfm);
                    PdfArray parts = new PdfArray();
                    if (array.contains(PdfNames.FLATE_DECODE)) {
                        parts.add(NullObject.INSTANCE);
                    }
                    parts.add(dictionary);
                    setDecodeParms(parts);
                }
                i = array.size();
            } else {
                i = array.size();
            }
        } else {
            i = securityHandler instanceof AesSecurityHandler ? 1 : 0;
        }
        if (i == 0) {
            setFilter(null);
            if (!PdfReferencedObject.enabled) {
                return;
            }
        }
        setFilter(array);
    }

    private boolean setGeneration(int paramInt) throws PdfException, IOException {
        if (!PdfReferencedObject.enabled) {
            if (getFilter() == null) {
                return true;
            }
        }
        byte b = this.data.byteAt(paramInt - 1);
        int terminator = 10;
        if (!PdfReferencedObject.enabled) {
            if (b == 10) {
                return false;
            }
            terminator = 13;
        }
        return b != terminator;
    }

    public boolean isDctFilter() throws PdfException, IOException {
        PdfObject result = getFilter();
        if (result == null) {
            return false;
        }
        boolean matches = PdfNames.DCT_DECODE.isEqualTo(result);
        if (PdfReferencedObject.enabled) {
            return matches;
        }
        if (matches) {
            return true;
        }
        return (PdfArray.isArray(result)
                && (PdfNames.DCT_DECODE
                .isEqualTo(((PdfArray) result).get(0)))
        );
    }

    public void finish() throws PdfException, IOException {
        int i = getLength();
        if (!PdfReferencedObject.enabled) {
            // the end of line before endstream is not part of the data
            put(PdfNames.LENGTH, new PdfNumber(i));
        }
    }

    public void setFilter(PdfArray parts) throws PdfException, IOException {
        put(PdfNames.FILTER, parts);
    }

    public void setFilterDictionary(PdfDictionary paramPdfDictionary) throws PdfException, IOException {
        put(PdfNames.FILTER, paramPdfDictionary);
    }

    public void setDecodeParms(PdfObject paramPdfObject) throws PdfException, IOException {
        if (!PdfReferencedObject.enabled) {
            if ((paramPdfObject != null) && (!PdfArray.isArray(paramPdfObject)) && (
                    !PdfDictionary.isDictionary(paramPdfObject)
            )) {
                throw new PdfException(messages[0]);
            }
            put(PdfNames.DECODE_PARMS, paramPdfObject);
        }
    }

    public void setData(ByteBuilder paramByteBuilder) {
        this.data = paramByteBuilder;
    }

    public void setResources(BitmapPageBuilder paramBitmapPageBuilder) throws IOException, PdfException {
        put(PdfNames.RESOURCES, paramBitmapPageBuilder);
    }
}
