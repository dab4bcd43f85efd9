/*
 * Decodes CCITT fax data one row per fill call. startRow skips fill bits and EOL codes and detects
 * the end of the data, then decode1D or decode2D turns codes into a list of colour-change
 * positions. writeRow paints those changes into bytes. The decoded change list then becomes the
 * reference line for the next row. A bit reader shared by all steps (ensure, peekBits, readBits
 * over bitBuffer/bitCount) pulls bytes from the base class input as needed. The static tables map
 * variable-length codes to run lengths and modes through a length-tagged index.
 */
package com.bravavex.jpdf.filter;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.model.PdfBoolean;
import com.bravavex.jpdf.model.PdfDictionary;
import com.bravavex.jpdf.model.PdfName;
import com.bravavex.jpdf.model.PdfNames;
import com.bravavex.jpdf.model.PdfNumber;
import com.bravavex.jpdf.model.PdfObject;
import com.bravavex.jpdf.model.PdfStream;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes CCITT Group 3 (one- and two-dimensional, K &gt;= 0) and Group 4
 * (K &lt; 0) fax data into rows of /Columns bits, 0 for black unless
 * /BlackIs1 is true.
 */
public final class CcittFaxDecodeStream extends DecodeStreamBase {

  /**
   * Entry i is the code for a white run of i pixels, written as bits with the first bit read on
   * the left.
   */
  private static final String[] WHITE_TERMINATING = {
    "00110101", "000111", "0111", "1000", "1011", "1100", "1110", "1111",
    "10011", "10100", "00111", "01000", "001000", "000011", "110100", "110101",
    "101010", "101011", "0100111", "0001100", "0001000", "0010111", "0000011", "0000100",
    "0101000", "0101011", "0010011", "0100100", "0011000", "00000010", "00000011", "00011010",
    "00011011", "00010010", "00010011", "00010100", "00010101", "00010110", "00010111", "00101000",
    "00101001", "00101010", "00101011", "00101100", "00101101", "00000100", "00000101", "00001010",
    "00001011", "01010010", "01010011", "01010100", "01010101", "00100100", "00100101", "01011000",
    "01011001", "01011010", "01011011", "01001010", "01001011", "00110010", "00110011", "00110100"
  };

  /**
   * Entry i is the makeup code for 64 * (i + 1) white pixels, as the static block assigns.
   */
  private static final String[] WHITE_MAKEUP = {
    "11011", "10010", "010111", "0110111", "00110110", "00110111", "01100100", "01100101",
    "01101000", "01100111", "011001100", "011001101", "011010010", "011010011", "011010100", "011010101",
    "011010110", "011010111", "011011000", "011011001", "011011010", "011011011", "010011000", "010011001",
    "010011010", "011000", "010011011"
  };

  /**
   * Entry i is the code for a black run of i pixels.
   */
  private static final String[] BLACK_TERMINATING = {
    "0000110111", "010", "11", "10", "011", "0011", "0010", "00011",
    "000101", "000100", "0000100", "0000101", "0000111", "00000100", "00000111", "000011000",
    "0000010111", "0000011000", "0000001000", "00001100111", "00001101000", "00001101100", "00000110111", "00000101000",
    "00000010111", "00000011000", "000011001010", "000011001011", "000011001100", "000011001101", "000001101000", "000001101001",
    "000001101010", "000001101011", "000011010010", "000011010011", "000011010100", "000011010101", "000011010110", "000011010111",
    "000001101100", "000001101101", "000011011010", "000011011011", "000001010100", "000001010101", "000001010110", "000001010111",
    "000001100100", "000001100101", "000001010010", "000001010011", "000000100100", "000000110111", "000000111000", "000000100111",
    "000000101000", "000001011000", "000001011001", "000000101011", "000000101100", "000001011010", "000001100110", "000001100111"
  };

  /**
   * Entry i is the makeup code for 64 * (i + 1) black pixels.
   */
  private static final String[] BLACK_MAKEUP = {
    "0000001111", "000011001000", "000011001001", "000001011011", "000000110011", "000000110100", "000000110101", "0000001101100",
    "0000001101101", "0000001001010", "0000001001011", "0000001001100", "0000001001101", "0000001110010", "0000001110011", "0000001110100",
    "0000001110101", "0000001110110", "0000001110111", "0000001010010", "0000001010011", "0000001010100", "0000001010101", "0000001011010",
    "0000001011011", "0000001100100", "0000001100101"
  };

  /** Makeup codes of 1792 to 2560, the same for both colours. */
  private static final String[] EXTENDED_MAKEUP = {
    "00000001000", "00000001100", "00000001101", "000000010010", "000000010011", "000000010100", "000000010101",
    "000000010110", "000000010111", "000000011100", "000000011101", "000000011110", "000000011111"
  };

  /** Two-dimensional mode codes: pass, horizontal, then vertical -3 to 3. */
  private static final String[] MODES = {
    "0001", "001", "0000010", "000010", "010", "1", "011", "000011", "0000011"
  };

  /**
   * PASS and HORIZONTAL are the indices of those codes in MODES; the results 2 to 8 of readMode
   * are vertical modes.
   */
  private static final int PASS = 0;
  private static final int HORIZONTAL = 1;
  /**
   * The bit length of an EOL code; peekBits(EOL) == 1 means eleven 0 bits followed by a 1.
   */
  private static final int EOL = 12;

  /** Run lengths of white and black codes, indexed by (1 &lt;&lt; length) | code. */
  private static final int[] WHITE_RUNS = new int[1 << 14];
  /**
   * The leading 1 bit of the index keeps codes apart that differ only in leading zeros: "10" maps
   * to 6, but "010" maps to 10. The longest code, 13 bits, stays below 1 << 14.
   */
  private static final int[] BLACK_RUNS = new int[1 << 14];
  /**
   * Mode codes have at most 7 bits, so every index is below 1 << 8.
   */
  private static final int[] MODE_CODES = new int[1 << 8];

  static {
    // -1 marks a bit pattern that is not a complete code, so readCode reads another bit.
    java.util.Arrays.fill(WHITE_RUNS, -1);
    java.util.Arrays.fill(BLACK_RUNS, -1);
    java.util.Arrays.fill(MODE_CODES, -1);
    for (int i = 0; i < 64; i++) {
      put(WHITE_RUNS, WHITE_TERMINATING[i], i);
      put(BLACK_RUNS, BLACK_TERMINATING[i], i);
    }
    for (int i = 0; i < 27; i++) {
      put(WHITE_RUNS, WHITE_MAKEUP[i], 64 * (i + 1));
      put(BLACK_RUNS, BLACK_MAKEUP[i], 64 * (i + 1));
    }
    for (int i = 0; i < 13; i++) {
      put(WHITE_RUNS, EXTENDED_MAKEUP[i], 1792 + 64 * i);
      put(BLACK_RUNS, EXTENDED_MAKEUP[i], 1792 + 64 * i);
    }
    for (int i = 0; i < MODES.length; i++) {
      put(MODE_CODES, MODES[i], i);
    }
  }

  private static void put(int[] table, String code, int value) {
    // For example, "0111" is stored at (1 << 4) | 7 = 23.
    table[(1 << code.length()) | Integer.parseInt(code, 2)] = value;
  }

  /**
   * Negative for two-dimensional only, 0 for one-dimensional only, positive for mixed rows.
   */
  private int k;
  private int columns = 1728;
  /**
   * 0 means no row limit; decoding then runs until the data or an end of block ends it.
   */
  private int rows;
  private boolean blackIs1;
  private boolean byteAlign;
  private boolean endOfBlock = true;

  /**
   * The number of rows decoded so far; it also decides the one-dimensional rows when k > 0 and no
   * EOLs are present.
   */
  private int row;
  /**
   * Bytes per output row, with each row padded to a whole byte.
   */
  private int rowBytes;
  /** Changing elements of the reference line and of the line being decoded. */
  private int[] refLine;
  /**
   * Four extra slots give room for the three sentinels that decode2D writes after the last change.
   */
  private int[] codingLine;
  /**
   * A count of 0 makes the first reference line all white, as two-dimensional coding requires.
   */
  private int refCount;
  private int codingCount;

  /**
   * Whether the current row was preceded by an EOL; in mixed mode a tag bit then follows.
   */
  private boolean eolSeen;
  /**
   * Bits are kept with the oldest first; only the low bitCount bits are valid, and the higher bits
   * are masked away by peekBits.
   */
  private long bitBuffer;
  private int bitCount;

  public CcittFaxDecodeStream(InputStream base, PdfStream stream, PdfDictionary params) throws PdfException, IOException {
    super(base, 1);
    if (params != null) {
      k = intParam(params, PdfNames.K, k);
      columns = intParam(params, PdfNames.COLUMNS, columns);
      rows = intParam(params, PdfNames.ROWS, rows);
      blackIs1 = booleanParam(params, PdfNames.BLACK_IS_1, blackIs1);
      byteAlign = booleanParam(params, PdfNames.ENCODED_BYTE_ALIGN, byteAlign);
      endOfBlock = booleanParam(params, PdfNames.END_OF_BLOCK, endOfBlock);
    }
    // A width below 1 is raised to 1 so that rowBytes and the line arrays are never empty.
    if (columns < 1) columns = 1;
    // For example, 1728 columns give 216 bytes and 10 columns give 2.
    rowBytes = (columns + 7) / 8;
    refLine = new int[columns + 4];
    codingLine = new int[columns + 4];
    refCount = 0;
  }

  private static int intParam(PdfDictionary params, PdfName key, int value) throws PdfException, IOException {
    PdfObject o = params.get(key);
    return o instanceof PdfNumber ? ((PdfNumber) o).intValue() : value;
  }

  private static boolean booleanParam(PdfDictionary params, PdfName key, boolean value) throws PdfException, IOException {
    PdfObject o = params.get(key);
    return o instanceof PdfBoolean ? ((PdfBoolean) o).booleanValue() : value;
  }

  /**
   * Decode the next row.
   */
  public void fill() {
    // After an end of data or an error, further calls produce nothing.
    if (eof || error != null) return;
    // The /Rows limit ends decoding even if more data follows.
    if (rows > 0 && row >= rows) {
      eof = true;
      return;
    }
    // Grows the buffer to hold the current output plus sixteen more rows, so growth happens only
    // every few rows.
    if (buf.length - outPos < rowBytes) {
      byte[] grown = new byte[outPos + rowBytes * 16];
      System.arraycopy(buf, 0, grown, 0, outPos);
      buf = grown;
    }
    try {
      // Returning false from startRow ends the data cleanly, without an error.
      if (!startRow()) {
        eof = true;
        return;
      }
      // Group 4 is always two-dimensional; K = 0 is always one-dimensional.
      boolean twoD = k < 0;
      if (k > 0) {
        // a tag bit follows each EOL; without EOLs every K-th row is one-dimensional
        twoD = eolSeen ? readBits(1) == 0 : row % k != 0;
      }
      if (twoD) {
        decode2D();
      } else {
        decode1D();
      }
    } catch (FilterException e) {
      error = e;
      return;
    }
    // The array swap makes the new row the reference line and reuses the old reference array for
    // the next row without copying.
    writeRow();
    int[] t = refLine;
    refLine = codingLine;
    codingLine = t;
    refCount = codingCount;
    row++;
  }

  /**
   * Skips fill bits and end-of-line codes ahead of a row; false at the end
   * of the data (no more bits, or an end of block).
   */
  private boolean startRow() {
    if (byteAlign && row > 0) {
      // the row starts at the next byte, unless fill bits and an EOL ending on a byte boundary come first
      ensure(24);
      int rest = bitCount % 8;
      boolean eolAhead = false;
      // Only for K >= 0: it tries fill of 8 or 16 bits plus the rest of the current byte, ending
      // in an EOL. If found, it drops just the fill bits and leaves the EOL for the loop below.
      for (int e = rest + 8; k >= 0 && !eolAhead && e <= rest + 16; e += 8) {
        if (e >= EOL && bitCount >= e && peekBits(e) == 1) {
          bitCount -= e - EOL;
          eolAhead = true;
        }
      }
      if (!eolAhead) {
        // Otherwise it drops the partial byte so the row starts on a byte boundary.
        bitCount -= rest;
      }
    }
    // Cleared here so a row without a leading EOL reads no tag bit.
    eolSeen = false;
    if (!ensure(1)) return false;
    int eols = 0;
    while (true) {
      // Drops zero fill bits one at a time while the next 12 bits hold no 1. Past the end of data
      // the padding is zeros, so this runs the buffer dry.
      while (ensure(1) && peekBits(EOL) == 0) {
        bitCount--;
      }
      if (!ensure(1)) return false;
      // Anything other than an EOL starts the row data.
      if (peekBits(EOL) != 1) break;
      bitCount -= EOL;
      eols++;
      eolSeen = true;
      if (k > 0 && ensure(1) && peekBits(EOL + 1) == ((1 << EOL) | 1)) {
        // end of block of mixed data: a tag bit 1 and another EOL
        return false;
      }
      // Two EOLs in a row mark the end of the data when /EndOfBlock is true.
      if (endOfBlock && ensure(1) && peekBits(EOL) == 1) {
        return false;
      }
      // In mixed mode only one EOL is consumed, because the tag bit must be read next. Otherwise
      // further EOLs are skipped.
      if (k > 0) break;
    }
    // Without an EOL, aligned data still starts the row on a byte boundary.
    if (eols == 0 && byteAlign && k >= 0) {
      bitCount -= bitCount % 8;
    }
    return ensure(1);
  }

  /**
   * Runs alternate starting with white, and each run end is recorded as a change. For example,
   * runs 3, 2 and 5 in 10 columns give the changes 3, 5 and 10.
   */
  private void decode1D() throws FilterException {
    codingCount = 0;
    int a0 = 0;
    boolean white = true;
    while (a0 < columns) {
      int run = readRun(white);
      // Runs that reach past the row are cut at columns, which also ends the loop.
      a0 = Math.min(a0 + run, columns);
      addChange(a0);
      white = !white;
    }
  }

  private void decode2D() throws FilterException {
    // The sentinels make any b1 or b2 lookup past the last change land on the row end.
    refLine[refCount] = columns;
    refLine[refCount + 1] = columns;
    refLine[refCount + 2] = columns;
    codingCount = 0;
    // -1 stands for the position just before the first pixel; the horizontal mode treats it as 0.
    int a0 = -1;
    boolean white = true;
    int i = 0;
    while (a0 < columns) {
      // b1: first change of the reference line right of a0 to the colour opposite to a0's
      if (i > 0) i--;
      while (i < refCount && (refLine[i] <= a0 || ((i & 1) == 0) != white)) i++;
      int b1 = refLine[i];
      int b2 = refLine[i + 1];
      int mode = readMode();
      if (mode == PASS) {
        // Pass mode moves a0 to b2 without adding a change or switching colour.
        a0 = b2;
      } else if (mode == HORIZONTAL) {
        int start = a0 < 0 ? 0 : a0;
        int a1 = Math.min(start + readRun(white), columns);
        // Two runs are read, one of a0's colour and one of the other, so the colour at a0 is the
        // same afterwards.
        int a2 = Math.min(a1 + readRun(!white), columns);
        addChange(a1);
        addChange(a2);
        a0 = a2;
      } else {
        // Vertical codes are at indices 2 to 8, so mode - 5 gives an offset from -3 to 3; mode 6
        // gives a1 = b1 + 1.
        int a1 = b1 + mode - 5;
        if (a1 < 0 || a1 > columns) {
          throw new FilterException("Invalid CCITT vertical mode at row " + row);
        }
        addChange(a1);
        a0 = a1;
        white = !white;
      }
    }
  }

  private void addChange(int position) {
    // For example, the changes 3 followed by 3 again cancel out. A change at columns is kept,
    // because it marks the row end.
    if (codingCount > 0 && codingLine[codingCount - 1] == position && position < columns) {
      codingCount--;  // a run of length 0: the two changes cancel
    } else if (codingCount < codingLine.length - 3) {
      codingLine[codingCount++] = position;
    }
  }

  private void writeRow() {
    // The row starts all white and only black runs are painted over it.
    byte whiteByte = blackIs1 ? (byte) 0 : (byte) 0xff;
    for (int i = 0; i < rowBytes; i++) {
      buf[outPos + i] = whiteByte;
    }
    for (int c = 0; c < codingCount; c += 2) {
      int from = codingLine[c];
      // Changes come in pairs: an even index starts black and the next one ends it. A lone last
      // change stays black to the row end.
      int to = c + 1 < codingCount ? codingLine[c + 1] : columns;
      for (int x = from; x < to && x < columns; x++) {
        if (blackIs1) {
          // Bits go most significant first: x = 10 sets bit 0x20 of byte 1.
          buf[outPos + (x >> 3)] |= (byte) (0x80 >> (x & 7));
        } else {
          buf[outPos + (x >> 3)] &= (byte) ~(0x80 >> (x & 7));
        }
      }
    }
    outPos += rowBytes;
  }

  /**
   * Makeup values of 64 and up are followed by more codes; a terminating value below 64 ends the
   * run. For example, 1728 white pixels are the makeup 1728 plus the terminating 0.
   */
  private int readRun(boolean white) throws FilterException {
    int[] table = white ? WHITE_RUNS : BLACK_RUNS;
    int total = 0;
    while (true) {
      int run = readCode(table, 13);
      total += run;
      if (run < 64) return total;
    }
  }

  private int readMode() throws FilterException {
    return readCode(MODE_CODES, 7);
  }

  /**
   * Reads one bit at a time and looks up each prefix. The codes are prefix-free, so the first
   * match is the code; no match within maxLength bits is an error.
   */
  private int readCode(int[] table, int maxLength) throws FilterException {
    int code = 0;
    for (int length = 1; length <= maxLength; length++) {
      if (!ensure(1)) {
        throw new FilterException("Unexpected end of CCITT data at row " + row);
      }
      code = (code << 1) | readBits(1);
      int value = table[(1 << length) | code];
      if (value >= 0) return value;
    }
    throw new FilterException("Invalid CCITT code at row " + row);
  }

  /** Makes n bits available if the input has them; false if not even one is left. */
  private boolean ensure(int n) {
    while (bitCount < n) {
      // Stops when the input runs out, so bitCount can stay below n.
      if (end <= inPos && !readInput()) break;
      bitBuffer = (bitBuffer << 8) | (in[inPos++] & 0xff);
      bitCount += 8;
    }
    return bitCount > 0;
  }

  /** The next n bits, padded with 0 past the end of the data. */
  private int peekBits(int n) {
    ensure(n);
    // When fewer than n bits are left, it shifts left so zeros fill the missing low bits.
    long v = bitCount >= n ? bitBuffer >>> (bitCount - n) : bitBuffer << (n - bitCount);
    return (int) (v & ((1L << n) - 1));
  }

  private int readBits(int n) {
    int v = peekBits(n);
    // Reading past the end leaves bitCount at 0 instead of making it negative.
    bitCount = Math.max(bitCount - n, 0);
    return v;
  }
}
