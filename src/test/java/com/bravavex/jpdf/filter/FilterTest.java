/*
 * Wraps test bytes in a PdfStream with an optional /Filter and /DecodeParms, then either reads
 * getDecodedBytes or writes raw bytes through openOutputStream and takes the stored data. The
 * decode and encode helpers are the two paths every test uses. Reference data comes from the JDK
 * where it can: Deflater and Inflater for Flate and the TIFF ImageWriter for LZW. Predictor rows,
 * hand-made LZW codes, ASCII85, hex and run-length input are written out in the tests. Seeded
 * four-letter text keeps the data the same on every run and easy to compress.
 */
package com.bravavex.jpdf.filter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.bravavex.jpdf.model.PdfArray;
import com.bravavex.jpdf.model.PdfDictionary;
import com.bravavex.jpdf.model.PdfNames;
import com.bravavex.jpdf.model.PdfNumber;
import com.bravavex.jpdf.model.PdfObject;
import com.bravavex.jpdf.model.PdfStream;
import com.bravavex.util.ByteBuilder;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Random;
import java.util.zip.Deflater;
import java.util.zip.Inflater;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.MemoryCacheImageOutputStream;
import org.junit.Test;

/** The stream filters decode (and encode where the code offers it). */
public class FilterTest {

  /**
   * A null filter or parms leaves that entry out of the stream dictionary.
   */
  private static PdfStream stream(PdfObject filter, PdfDictionary parms, byte[] data) throws Exception {
    PdfStream s = new PdfStream();
    if (filter != null) {
      s.put(PdfNames.FILTER, filter);
    }
    if (parms != null) {
      s.put(PdfNames.DECODE_PARMS, parms);
    }
    s.setData(new ByteBuilder(data));
    return s;
  }

  private static byte[] decode(PdfObject filter, PdfDictionary parms, byte[] data) throws Exception {
    return stream(filter, parms, data).getDecodedBytes();
  }

  private static byte[] encode(PdfObject filter, PdfDictionary parms, byte[] raw) throws Exception {
    // Starts from empty data; getData is read only after the try block has closed the output
    // stream.
    PdfStream s = stream(filter, parms, new byte[0]);
    try (OutputStream out = s.openOutputStream()) {
      out.write(raw);
    }
    return s.getData().toByteArray();
  }

  private static PdfDictionary parms(int predictor, int colors, int columns) throws Exception {
    PdfDictionary d = new PdfDictionary();
    d.put(PdfNames.PREDICTOR, new PdfNumber(predictor));
    d.put(PdfNames.COLORS, new PdfNumber(colors));
    d.put(PdfNames.COLUMNS, new PdfNumber(columns));
    return d;
  }

  private static byte[] bytes(int... values) {
    byte[] b = new byte[values.length];
    for (int i = 0; i < b.length; i++) {
      b[i] = (byte) values[i];
    }
    return b;
  }

  /**
   * A single deflate call into a buffer 64 bytes larger than the input, which the repetitive text
   * used here fits with room to spare.
   */
  private static byte[] deflate(byte[] raw) {
    Deflater d = new Deflater();
    d.setInput(raw);
    d.finish();
    byte[] buf = new byte[raw.length + 64];
    int n = d.deflate(buf);
    return java.util.Arrays.copyOf(buf, n);
  }

  /**
   * Inflates until the zlib stream ends, but stops if the inflater wants more input than it was
   * given, so truncated data returns what was decoded instead of looping forever.
   */
  private static byte[] inflate(byte[] data) throws Exception {
    Inflater inf = new Inflater();
    inf.setInput(data);
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    byte[] buf = new byte[4096];
    while (!inf.finished()) {
      int n = inf.inflate(buf);
      if (n == 0 && inf.needsInput()) {
        break;
      }
      out.write(buf, 0, n);
    }
    return out.toByteArray();
  }

  /**
   * Seed 7 gives the same bytes on every run; only the letters a to d occur, so the data
   * compresses well and has many short repeats.
   */
  private static byte[] text(int n) {
    byte[] b = new byte[n];
    Random r = new Random(7);
    for (int i = 0; i < n; i++) {
      b[i] = (byte) ('a' + r.nextInt(4));
    }
    return b;
  }

  @Test
  public void flateDecodesAndEncodes() throws Exception {
    byte[] raw = text(5000);
    assertArrayEquals(raw, decode(PdfNames.FLATE_DECODE, null, deflate(raw)));
    // The encoder's output is checked with the JDK Inflater rather than with the code's own
    // decoder.
    assertArrayEquals(raw, inflate(encode(PdfNames.FLATE_DECODE, null, raw)));
  }

  /** PNG rows of the types Sub, Up, Average and Paeth with 3 bytes a pixel (/Predictor 15). */
  @Test
  public void pngPredictorDecodesEveryRowType() throws Exception {
    // Predictor 15 with 3 colors and 2 columns makes each row a tag byte plus 2 × 3 = 6 bytes, so
    // the 28 encoded bytes are 4 rows with tags 1 to 4 at offsets 0, 7, 14 and 21; decoding drops
    // the tags and leaves 24 bytes.
    byte[] encoded = bytes(1, 10, 20, 30, 30, 30, 30, 2, 5, 5, 5, 160, 50, 246, 3, 250, 246, 242, 150, 200, 226,
        4, 89, 78, 67, 66, 55, 44);
    byte[] raw = bytes(10, 20, 30, 40, 50, 60, 15, 25, 35, 200, 100, 50, 1, 2, 3, 250, 251, 252,
        90, 80, 70, 60, 50, 40);
    assertArrayEquals(raw, decode(PdfNames.FLATE_DECODE, parms(15, 3, 2), deflate(encoded)));
  }

  @Test
  public void tiffPredictorDecodes() throws Exception {
    // Predictor 2 adds each byte to the byte three places before it in the same row, modulo 256,
    // and every row starts afresh: the first row's 5, 254 and 10 become 15, 18 and 40, since 254 +
    // 20 = 274 wraps to 18.
    byte[] encoded = bytes(10, 20, 30, 5, 254, 10, 200, 100, 50, 246, 20, 10);
    byte[] raw = bytes(10, 20, 30, 15, 18, 40, 200, 100, 50, 190, 120, 60);
    assertArrayEquals(raw, decode(PdfNames.FLATE_DECODE, parms(2, 3, 2), deflate(encoded)));
  }

  /** Encoding with a PNG predictor writes a tag byte before each row and decodes back. */
  @Test
  public void pngPredictorEncodes() throws Exception {
    byte[] raw = text(40 * 30);
    // Predictor 12 with 1 color and 40 columns: 30 rows of 40 bytes each gain a tag byte, giving
    // 41 × 30 = 1230 bytes after inflating.
    byte[] encoded = encode(PdfNames.FLATE_DECODE, parms(12, 1, 40), raw);
    assertEquals(41 * 30, inflate(encoded).length);
    assertArrayEquals(raw, decode(PdfNames.FLATE_DECODE, parms(12, 1, 40), encoded));
  }

  /** Data that ends within a row: the last row is written whole, filled with zeros, as a PNG reader takes it. */
  @Test
  public void pngPredictorEncodesWholeLastRow() throws Exception {
    byte[] raw = text(21);
    // 21 bytes at 8 columns make rows of 8, 8 and 5 bytes; the last row is filled to 8, so there
    // are 3 rows of 1 + 8 = 27 bytes.
    byte[] rows = inflate(encode(PdfNames.FLATE_DECODE, parms(12, 1, 8), raw));
    assertEquals(3 * 9, rows.length);
    // Undoes Up by hand: byte i lies at i / 8 * 9 + 1 + i % 8 and adds the undone byte 8 before
    // it, except in the first row, which adds 0. For i = 10 that is position 12 plus undone[2].
    byte[] undone = new byte[3 * 8];
    for (int i = 0; i < undone.length; i++) {
      assertEquals("Up", 2, rows[i / 8 * 9]);
      undone[i] = (byte) (rows[i / 8 * 9 + 1 + i % 8] + (i < 8 ? 0 : undone[i - 8]));
    }
    // copyOf pads raw with zeros to 24 bytes, matching the zero-filled last row.
    assertArrayEquals(java.util.Arrays.copyOf(raw, 24), undone);
  }

  /** LZW from the JDK's TIFF writer: codes grow from 9 to 12 bits and the table is cleared. */
  @Test
  public void lzwDecodesGrowingCodesAndClearedTable() throws Exception {
    byte[] raw = text(20000);
    // One row of 20000 grey pixels, so the single strip holds enough data for the code growth and
    // table clearing this test targets.
    BufferedImage image = new BufferedImage(raw.length, 1, BufferedImage.TYPE_BYTE_GRAY);
    image.getRaster().setDataElements(0, 0, raw.length, 1, raw);
    ImageWriter writer = ImageIO.getImageWritersByFormatName("tiff").next();
    ImageWriteParam param = writer.getDefaultWriteParam();
    param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
    param.setCompressionType("LZW");
    ByteArrayOutputStream tiff = new ByteArrayOutputStream();
    try (MemoryCacheImageOutputStream out = new MemoryCacheImageOutputStream(tiff)) {
      writer.setOutput(out);
      writer.write(null, new javax.imageio.IIOImage(image, null, null), param);
    }
    ByteBuffer bb = ByteBuffer.wrap(tiff.toByteArray());
    // A TIFF file starts with II for little-endian or MM for big-endian byte order; the offset of
    // the first IFD is at byte 4.
    bb.order(bb.get(0) == 'I' ? ByteOrder.LITTLE_ENDIAN : ByteOrder.BIG_ENDIAN);
    int ifd = bb.getInt(4);
    int offset = 0;
    int length = 0;
    // Each 12-byte IFD entry holds tag, type, count and value, and a value of type 3 (SHORT) sits
    // in the first two bytes of the value field. Tag 273 is StripOffsets and 279 StripByteCounts,
    // which with one strip give the start and length of the LZW data.
    for (int i = 0; i < bb.getShort(ifd); i++) {
      int e = ifd + 2 + 12 * i;
      int value = bb.getShort(e + 2) == 3 ? bb.getShort(e + 8) & 0xffff : bb.getInt(e + 8);
      if ((bb.getShort(e) & 0xffff) == 273) {
        offset = value;
      } else if ((bb.getShort(e) & 0xffff) == 279) {
        length = value;
      }
    }
    byte[] lzw = java.util.Arrays.copyOfRange(bb.array(), offset, offset + length);
    assertArrayEquals(raw, decode(PdfNames.LZW_DECODE, null, lzw));
  }

  /** With /EarlyChange 0 the codes grow to 10 bits one code later, also in a stream that starts without a clear code. */
  @Test
  public void lzwEarlyChangeZero() throws Exception {
    byte[] raw = new byte[300];
    ByteArrayOutputStream lzw = new ByteArrayOutputStream();
    // buffer collects codes most significant bit first; bits counts the bits not yet written.
    int buffer = 0;
    int bits = 0;
    for (int i = 0; i <= raw.length; i++) {
      // literal codes only, each adding a table entry, then the end code
      int code = i < raw.length ? (raw[i] = (byte) (i * 7)) & 0xff : 257;
      // With 258 entries at the start and one more per code, i = 254 reaches 512 and keeps 9 bits,
      // while i = 255 reaches 513 and switches to 10 bits.
      int width = 258 + i > 512 ? 10 : 9;
      buffer = buffer << width | code;
      bits += width;
      // write keeps only the low 8 bits of its argument, so older bits still in buffer, even those
      // shifted past the top of the int, do no harm.
      while (bits >= 8) {
        bits -= 8;
        lzw.write(buffer >> bits);
      }
    }
    // Pads the rest with zeros: 255 codes of 9 bits and 46 of 10 bits make 2755 bits, leaving 3
    // bits that are shifted up by 5 into one last byte.
    lzw.write(buffer << (8 - bits));
    PdfDictionary parms = new PdfDictionary();
    // The entry under PdfNames.DecoderParam carries the value 0 that this test is about.
    parms.put(PdfNames.DecoderParam, new PdfNumber(0));
    assertArrayEquals(raw, decode(PdfNames.LZW_DECODE, parms, lzw.toByteArray()));
  }

  @Test
  public void ascii85DecodesAndEncodes() throws Exception {
    // In the ASCII85 text, z stands for four zero bytes, the line break and space inside are
    // skipped, and ~> ends the data.
    byte[] raw = "\0\0\0\0Man is x".getBytes(StandardCharsets.ISO_8859_1);
    byte[] a85 = "z9jqo^BlbD\n A~>".getBytes(StandardCharsets.ISO_8859_1);
    assertArrayEquals(raw, decode(PdfNames.ASCII85_DECODE, null, a85));
    // 301 bytes is not a multiple of 4, so the round trip also covers a short last group.
    byte[] round = text(301);
    assertArrayEquals(round, decode(PdfNames.ASCII85_DECODE, null, encode(PdfNames.ASCII85_DECODE, null, round)));
  }

  /** Hex digits of both cases with white space between; an odd last digit counts as followed by 0. */
  @Test
  public void asciiHexDecodesAndEncodes() throws Exception {
    // The final 7 has no partner digit, so it is read as 70, the byte p.
    byte[] hex = "48 65 6c\n6C 6F 7>".getBytes(StandardCharsets.ISO_8859_1);
    assertArrayEquals("Hellop".getBytes(StandardCharsets.ISO_8859_1), decode(PdfNames.ASCII_HEX_DECODE, null, hex));
    byte[] round = text(99);
    assertArrayEquals(round, decode(PdfNames.ASCII_HEX_DECODE, null, encode(PdfNames.ASCII_HEX_DECODE, null, round)));
  }

  @Test
  public void asciiHexRejectsBadDigit() throws Exception {
    try {
      // Q is not a hex digit, so decoding must throw an IOException.
      decode(PdfNames.ASCII_HEX_DECODE, null, "4Q>".getBytes(StandardCharsets.ISO_8859_1));
      fail("no error for a bad hex digit");
    } catch (IOException expected) {
      // refused
    }
  }

  /** A literal run, a repeated run and the end code; encoding shortens a repeated run. */
  @Test
  public void runLengthDecodesAndEncodes() throws Exception {
    // Length byte 2 copies the next 3 bytes, 254 repeats the next byte 257 − 254 = 3 times, and
    // 128 ends the data, so the z after it is not output.
    byte[] rle = bytes(2, 'a', 'b', 'c', 254, 'x', 128, 'z');
    assertArrayEquals("abcxxx".getBytes(StandardCharsets.ISO_8859_1), decode(PdfNames.RUN_LENGTH_DECODE, null, rle));
    // 300 bytes made of 100 zeros, 40 bytes of text and 160 zeros; for the result to stay under 80
    // bytes, the 260 zeros must be sent as repeat runs.
    byte[] raw = new byte[300];
    System.arraycopy(text(40), 0, raw, 100, 40);
    byte[] encoded = encode(PdfNames.RUN_LENGTH_DECODE, null, raw);
    assertTrue(encoded.length < 80);
    assertArrayEquals(raw, decode(PdfNames.RUN_LENGTH_DECODE, null, encoded));
  }

  /** A chain of filters is applied in its order: first ASCIIHex, then Flate. */
  @Test
  public void decodesFilterChain() throws Exception {
    byte[] raw = text(200);
    // Hex digits of the deflated bytes with > as the end mark; the array order means the hex is
    // undone first and Flate second.
    StringBuilder hex = new StringBuilder();
    for (byte b : deflate(raw)) {
      hex.append(String.format("%02x", b));
    }
    PdfArray chain = new PdfArray();
    chain.add(PdfNames.ASCII_HEX_DECODE);
    chain.add(PdfNames.FLATE_DECODE);
    assertArrayEquals(raw, decode(chain, null, (hex + ">").getBytes(StandardCharsets.ISO_8859_1)));
  }
}
