/*
 * Undoes or applies the PDF stream predictors one byte at a time, reading from a DecodingStream or
 * writing to an EncryptingOutputStream. The constructors read /Predictor, /Columns, /Colors and
 * /BitsPerComponent from the decode parameters and fall back to the stream dictionary. decodeByte
 * allocates buffers on its first call. It then passes bytes through for predictor 1, applies TIFF
 * horizontal differencing for predictor 2, or applies PNG row filters through decodePixel and
 * paethPredictor for 10 to 15. Row position, the previous row and the per-component history are
 * instance state, so one instance serves one stream, in order, from its first byte.
 */
package com.bravavex.jpdf.filter;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.model.PdfDictionary;
import com.bravavex.jpdf.model.PdfName;
import com.bravavex.jpdf.model.PdfNames;
import com.bravavex.jpdf.model.PdfNumber;
import com.bravavex.jpdf.model.PdfObject;
import com.bravavex.jpdf.model.PdfStream;
import com.bravavex.util.DebugLog;

import java.io.IOException;

final class PredictorDecoder {
    /**
     * Sentinel in rowFilter meaning the next byte starts a new PNG row, so its filter type must be
     * read or written first.
     */
    private static final int NO_ROW_FILTER = -1;
    private EncryptingOutputStream encodeStream;
    private boolean allocated;
    /**
     * Once set by a negative input or a bad PNG filter type, every later decodeByte call returns
     * -1.
     */
    private boolean exhausted;
    /**
     * True when built around an EncryptingOutputStream; decodeByte then computes differences
     * instead of rebuilding values.
     */
    private boolean encoding;
    private DecodingStream decodeStream;
    private int predictor;
    private int colors;
    private int columns;
    private int bitsPerComponent;
    private int bytesPerSample;
    private int bytesPerRow;
    private int samplesPerRow;
    private int rowNumber;
    private int sampleIndex;
    /**
     * TIFF predictor history: the last value of each colour component within the current row,
     * cleared at each row end.
     */
    private int previous[];
    /**
     * PNG row buffers, with rows[0] the current row and rows[1] the previous one. Each has
     * bytesPerSample leading zero bytes, so the left neighbour of a row's first pixel reads as
     * zero.
     */
    private byte rows[][];
    private int rowFilter;
    private int rowBufferCount;
    private static final String[] MESSAGES;

    static {
        // decoded once at class load
        String[] encoded = {"a\033\016h~C\033EV_sU\027if\024\023\014jeQ\007", "d\007\000bxW\001\012tUQ\026\012btF"}; // "Unknown PNG row filter", "PredictorDecoder"
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int mask;
                // The mask cycles through five values by character position, so each character is
                // XORed with the mask for its index modulo 5.
                switch (i % 5) {
                    case 0:
                        mask = 52;
                        break;
                    case 1:
                        mask = 117;
                        break;
                    case 2:
                        mask = 101;
                        break;
                    case 3:
                        mask = 6;
                        break;
                    default:
                        mask = 17;
                        break;
                }
                chars[i] = (char) (chars[i] ^ mask);
            }
            encoded[n] = new String(chars).intern();
        }
        MESSAGES = encoded;
    }

    public PredictorDecoder(DecodingStream s) throws PdfException, IOException {
        this(s, null, null);
    }

    public PredictorDecoder(DecodingStream s2, PdfStream pdfstream,
                            PdfDictionary pdfdictionary) throws PdfException, IOException {
        // The private constructor sets the defaults: predictor 1, one colour, one column and 8
        // bits. These stand when no parameters are given.
        this(false);
        decodeStream = s2;
        readParams(pdfstream, pdfdictionary);
    }

    public PredictorDecoder(EncryptingOutputStream s) throws PdfException, IOException {
        this(s, null, null);
    }

    public PredictorDecoder(EncryptingOutputStream s2, PdfStream pdfstream,
                            PdfDictionary pdfdictionary)
            throws PdfException, IOException {
        this(true);
        encodeStream = s2;
        readParams(pdfstream, pdfdictionary);
    }

    private PredictorDecoder(boolean write) {
        encoding = write;
        allocated = false;
        predictor = 1;
        colors = predictor;
        columns = colors;
        bitsPerComponent = 8;
    }

    private void readParams(PdfStream pdfstream, PdfDictionary pdfdictionary)
            throws PdfException, IOException {
        boolean ddlevel = DebugLog.level == 0;
        PdfObject pdfobject = pdfdictionary;
        // With no decode parameters, the stream dictionary is never consulted and the defaults
        // stay.
        if (ddlevel && (pdfobject == null)) {
            return;
        }
        if (ddlevel) {
            pdfobject = lookupParam(pdfstream, pdfdictionary, PdfNames.PREDICTOR);
        }
        // Each entry found is cast directly, so a parameter that is not a PdfNumber throws
        // ClassCastException; an absent one keeps the field's default.
        PdfNumber num = (PdfNumber) pdfobject;
        if (ddlevel && (num != null)) {
            predictor = num.intValue();
        }
        if (ddlevel) {
            pdfobject = lookupParam(pdfstream, pdfdictionary, PdfNames.COLUMNS); // the fields colors and columns hold /Columns and /Colors
        }
        num = (PdfNumber) pdfobject;
        if (ddlevel && (num != null)) {
            colors = num.intValue();
        }
        if (ddlevel) {
            pdfobject = lookupParam(pdfstream, pdfdictionary, PdfNames.COLORS);
        }
        num = (PdfNumber) pdfobject;
        if (ddlevel && (num != null)) {
            columns = num.intValue();
        }
        if (ddlevel) {
            pdfobject = lookupParam(pdfstream, pdfdictionary, PdfNames.BITS_PER_COMPONENT);
        }
        num = (PdfNumber) pdfobject;
        if (num == null) {
            return;
        }
        bitsPerComponent = num.intValue();
    }

    /**
     * Returns the prediction for the current byte under the row's filter type: 0 None, 1 Sub
     * (left), 2 Up, 3 Average, 4 Paeth. An unknown type is logged and falls through to 0.
     */
    private int paethPredictor() {
        int pred;
        switch (rowFilter) {
            default:
                DebugLog.logError(MESSAGES[1], MESSAGES[0]);
            case 0:
                return 0;
            case 1:
                return rows[0][sampleIndex] & 0xff;
            case 2:
                return rows[1][sampleIndex + bytesPerSample] & 0xff;
            case 3:
                // Average rounds the sum of left and up down to half: 7 and 10 give 8.
                return ((rows[0][sampleIndex] & 0xff) + (rows[1][sampleIndex + bytesPerSample] & 0xff)) >> 1;
            case 4:
                break;
        }
        /* Paeth  */
        int left = rows[0][sampleIndex] & 0xff;
        int up = rows[1][sampleIndex + bytesPerSample] & 0xff;
        int topLeft = rows[1][sampleIndex] & 0xff;
        // Paeth picks the neighbour closest to left + up - topLeft, with ties going to left, then
        // to up. With left 10, up 20 and topLeft 5, the estimate is 25 and the distances are 15, 5
        // and 20, so up (20) is chosen.
        int estimate = (left + up) - topLeft;
        int fromLeft = Math.abs(estimate - left);
        int fromUp = Math.abs(estimate - up);
        int fromTopLeft = Math.abs(estimate - topLeft);
        if (fromLeft <= fromUp && fromLeft <= fromTopLeft) {
            pred = left;
        } else if (fromUp <= fromTopLeft) {
            pred = up;
        } else {
            pred = topLeft;
        }
        return pred;
    }

    private PdfObject lookupParam(PdfStream pdfstream, PdfDictionary pdfdictionary,
                                  PdfName name) throws PdfException, IOException {
        boolean ddlevel = DebugLog.level == 0;
        PdfObject pdfobject = null;
        if (!ddlevel) {
            pdfobject = pdfdictionary;
        } else if (pdfdictionary != null) {
            pdfobject = pdfdictionary.get(name);
        }
        if (ddlevel && (pdfobject != null)) {
            return pdfobject;
        }
        if (ddlevel && pdfstream != null) {
            pdfobject = pdfstream.get(name);
        }
        return pdfobject;
    }

    /**
     * Checks the parameters and sizes the buffers; any unusable combination drops to predictor 1,
     * which passes bytes through unchanged.
     */
    private void allocateBuffers() {
        boolean ddlevel = DebugLog.level == 0;
        if (colors < 1 || columns < 1 || bitsPerComponent < 1) {
            predictor = 1;
        }
        rowBufferCount = 0;
        switch (predictor) {
            case 2:
                // TIFF differencing here handles only 1, 2, 4 or 8 bits per component.
                if (bitsPerComponent != 1 && bitsPerComponent != 2
                        && bitsPerComponent != 4 && bitsPerComponent != 8) {
                    predictor = 1;
                }
                break;
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
                // PNG filtering here works on whole bytes only, so it needs 8 bits per component.
                if (bitsPerComponent != 8) {
                    predictor = 1;
                } else {
                    // row filters look back at the previous row
                    rowBufferCount = 2;
                }
                break;
            default:
                predictor = 1;
                break;
        }
        if (predictor != 1) {
            // Sizes are computed as long first; if the component count or the row byte totals
            // would overflow int, filtering is dropped rather than allocating a wrongly sized
            // buffer.
            long samples = (long) columns * colors;
            if (samples > Integer.MAX_VALUE) {
                predictor = 1;
                rowBufferCount = 0;
            } else {
                long rowBytes = (samples * bitsPerComponent + 7) / 8;
                long sampleBytes = ((long) columns * bitsPerComponent + 7) / 8;
                if (rowBytes + sampleBytes > Integer.MAX_VALUE) {
                    predictor = 1;
                    rowBufferCount = 0;
                }
            }
        }

        int bits = columns;
        // With 3 colours and 100 columns at 8 bits, bytesPerSample is 3 (bytes per pixel) and
        // bytesPerRow is 300.
        bytesPerSample = (bits * bitsPerComponent + 7) / 8;
        bytesPerRow = (bits * colors * bitsPerComponent + 7) / 8;
        samplesPerRow = columns * colors;
        rowFilter = NO_ROW_FILTER;
        // Only predictor 2 needs component history, with one slot per colour component.
        previous = new int[predictor == 2 ? columns : 0];
        for (int q = 0; (ddlevel ? q : 1) < previous.length; q++) {
            if (!ddlevel || (q < previous.length)) {
                previous[q] = 0;
            }
        }
        rows = new byte[rowBufferCount][];
        for (int r = 0; (ddlevel ? r : 1) < rowBufferCount; r++) {
            if (!ddlevel || (r < rowBufferCount)) {
                rows[r] = new byte[bytesPerRow + bytesPerSample];
            }
            for (int c = 0; (ddlevel ? c : 1) < (bytesPerRow + bytesPerSample); c++) {
                if (!ddlevel || (c < (bytesPerRow + bytesPerSample))) {
                    rows[r][c] = 0;
                }
            }
        }
        rowNumber = 0;
        sampleIndex = rowNumber;
        exhausted = false;
        allocated = true;
    }

    /**
     * Handles one data byte of a PNG row and returns its rebuilt value, or its difference when
     * encoding. rows[0] always holds original values, so both sides predict from the same data.
     */
    private int decodePixel(int pixel) throws IOException {
        boolean ddlevel = DebugLog.level == 0;
        int filter;
        if (rowFilter != NO_ROW_FILTER) {
            filter = paethPredictor();
        } else if (encoding) {
            // pick the row's filter type and write it ahead of the row
            rowFilter = predictor >= 15 ? 1 : predictor - 10;
            encodeStream.writeByte(rowFilter);
            filter = paethPredictor();
        } else {
            // the first byte of each row is its filter type
            if (pixel > 4) {
                exhausted = true;
                return -1;
            }
            rowFilter = pixel;
            // The byte passed in was the filter type, so the row's first data byte is read
            // straight from the stream; a negative read marks the end.
            pixel = decodeStream.readByte();
            if (pixel < 0) {
                exhausted = true;
                return -1;
            }
            filter = paethPredictor();
        }
        int result;
        if (encoding) {
            // Encoding stores the raw byte in the row and decoding stores the rebuilt one, so
            // later predictions match on both sides.
            result = pixel - filter & 0xff;
            rows[0][sampleIndex + bytesPerSample] = (byte) pixel;
        } else {
            // The sum wraps at 256: decoding Sub with left 200 and byte 100 gives 300 & 0xff = 44.
            result = pixel + filter & 0xff;
            rows[0][sampleIndex + bytesPerSample] = (byte) result;
        }
        sampleIndex++;
        if (sampleIndex == samplesPerRow) {
            // At row end the buffers rotate: the finished row becomes the previous one and the old
            // previous buffer is reused. Its leading padding bytes are never written, so they stay
            // zero.
            byte temp[] = rows[rowBufferCount - 1];
            for (int dd = rowBufferCount - 1; (ddlevel ? dd : 1) > 0; dd--) {
                if (!ddlevel || (dd > 0)) {
                    rows[dd] = rows[dd - 1];
                }
            }

            rows[0] = temp;
            sampleIndex = 0;
            // Resetting rowFilter makes the next byte count as the filter type of the following
            // row.
            rowFilter = NO_ROW_FILTER;
        }
        return result;
    }

    /**
     * Processes one input byte, where a negative value means end of input, and returns the output
     * byte, or -1 once input has ended.
     */
    public int decodeByte(int nib)
            throws IOException {
        boolean ddlevel = DebugLog.level == 0;
        // Buffers are built on the first byte, after the constructors have set every parameter.
        if (!allocated) {
            allocateBuffers();
        }
        if (nib < 0) {
            exhausted = true;
        }
        if (exhausted) {
            return -1;
        }
        switch (predictor) {
            case 1:
                return nib & 0xff;
            case 2:
                break;
            default:
                return decodePixel(nib);
        }
        // Each byte is one component, differenced against the same component of the previous
        // pixel. With 3 colours, byte n pairs with byte n - 3. Decoding 5 after 250 gives 255.
        if (bitsPerComponent == 8) { /* one sample per byte */
            if (encoding) {
                int diff = nib & 0xff;
                nib = diff - previous[sampleIndex] & 0xff;
                previous[sampleIndex] = diff;
            } else {
                nib = nib + previous[sampleIndex] & 0xff;
                previous[sampleIndex] = nib;
            }
            sampleIndex = sampleIndex + 1;
            // sampleIndex walks the components of one pixel and rowNumber counts pixels; after a
            // full row every component's history resets to 0.
            if (sampleIndex == columns) {
                sampleIndex = 0;
                rowNumber = rowNumber + 1;
                if (rowNumber == colors) {
                    rowNumber = 0;
                    for (int index = 0; (ddlevel ? index : 1) < columns; index++) {
                        if (!ddlevel || (index < columns)) {
                            previous[index] = 0;
                        }
                    }

                }
            }
            return nib;
        }
        // Sub-byte components are taken high bits first; with 4 bits, mask starts at 0xF0 and
        // shift at 4. Decoding 0x35 with 2 colours and history 1 and 2 gives 4 and 7, so the
        // result is 0x47.
        int sampleMask = (1 << bitsPerComponent) - 1;
        int shift = 8 - bitsPerComponent;
        int mask = sampleMask << shift;
        int result = 0;
        while (mask != 0) {
            int sample = (nib & mask) >>> shift;
            if (encoding) {
                result = result + ((sample - previous[sampleIndex] & sampleMask) << shift);
                previous[sampleIndex] = sample;
            } else {
                int decoded = sample + previous[sampleIndex] & sampleMask;
                result = result + (decoded << shift);
                previous[sampleIndex] = decoded;
            }
            sampleIndex = sampleIndex + 1;
            if (sampleIndex == columns) {
                sampleIndex = 0;
                rowNumber = rowNumber + 1;
                if (rowNumber == colors) {
                    rowNumber = 0;
                    for (int q = 0; (ddlevel ? q : 1) < columns; q++) {
                        if (!ddlevel || (q < columns)) {
                            previous[q] = 0;
                        }
                    }
                    // Rows are byte-aligned, so when a row ends mid-byte the remaining bits are
                    // padding and come back as zero.
                    return result;
                }
            }
            mask = mask >>> bitsPerComponent;
            shift = shift - bitsPerComponent;
        }
        return result;
    }

    /**
     * Runs a byte through decodeByte and writes the result to the output stream; this is the path
     * used when encoding.
     */
    public void writeDecoded(int nib)
            throws IOException {
        encodeStream.writeByte(decodeByte(nib));
    }

    /** Fill a last row left short with zeros: PNG rows are whole rows for every reader. */
    public void finishRow() throws IOException {
        // Each zero fills the row further, and decodePixel resets rowFilter once the row is
        // complete, which ends the loop. For predictor 1 or 2 rowFilter is never set, so nothing
        // is written.
        while (allocated && rowFilter != NO_ROW_FILTER) {
            writeDecoded(0);
        }
    }
}
