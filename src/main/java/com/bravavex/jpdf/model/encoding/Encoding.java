package com.bravavex.jpdf.model.encoding;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.model.PdfArray;
import com.bravavex.jpdf.font4.PdfFont;
import com.bravavex.jpdf.font.glyph.render.IntArrayBuffer;
import com.bravavex.util.ByteBuilder;

import java.io.IOException;

/**
 * Encodings translate from unicode to an individual font glyph index.
 */
public interface Encoding {

    public static final int MODE_NONE = 0;
    public static final int MODE_SINGLE = 1;

    /**
     * Checks whether this encoding can encode the given unicode character.
     *
     * @return true if the character can be encoded by this encoding,
     *              false otherwise.
     */
    public boolean canEncode(char forChar);

    /**
     * Encoded character is written to supplied IntArrayBuffer.
     *
     * @param to
     *          The buffer into which the encoded character is written
     * @param from
     *          The buffer containing the character to be encoded
     * @param index
     *          The index within the buffer of the character to encode.
     */
    public void encodeChar(IntArrayBuffer to, StringBuffer from, int index);

    public void writeChar(ByteBuilder to, IntArrayBuffer from, int index);

    public Encoding resolve(PdfArray differences, PdfFont toFont)
	    throws PdfException, IOException;

    public int mapCode(int code);

    public int unmapCode(int code);

    public int getMaxWidth();
    public int getMinWidth();
}
