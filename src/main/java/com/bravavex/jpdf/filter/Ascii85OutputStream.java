package com.bravavex.jpdf.filter;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * An OutputStream which implements ASCII Base85 encoding. Lines of at most
 * 80 characters are produced.
 */
final class Ascii85OutputStream
    extends FilterOutputStream
    implements FilterConstants, Finishable {

  private int column = LINE_WIDTH;
  private boolean finished;
  private int count;
  private int[] group = new int[4];
  private int[] encoded = new int[5];

  /**
   * Creates an Ascii85OutputStream chained to the OutputStream passed as
   * an argument. The OutputStream must be valid for the lifetime of the
   * Ascii85OutputStream.
   * @param  oStream  The OutputStream which backs this Ascii85OutputStream.
   */
  public Ascii85OutputStream(OutputStream oStream) {
    super(oStream);
    finished = false;
    count = 0;
  }

  /**
   * Close this Ascii85OutputStream and the OutputStream chained to it.
   * @exception  IOException  If an I/O error occurred.
   */
  public void close() throws IOException {
    finish();
    super.close();
  }

  /**
   * Finish this Ascii85OutputStream. The OutputStream chained to this
   * OutputStream is left open.
   * @exception  IOException  If an I/O error occurred.
   * @see com.bravavex.jpdf.filter.Finishable
   */
  public void finish() throws IOException {
    if (finished) {
      return;
    }
    finished = true;
    if (count > 0) {
      encodeGroup();
    }
    writeChar('~');
    writeChar('>');
    flush();
    if (out instanceof Finishable) {
      ((Finishable) out).finish();
    }
  }

  /**
   * Write a single byte (Ascii 85 Encoded) to the underlying OutputStream.
   * This method is not suitable to flush (Ascii85 Encoded) data supplied to
   * this OutputStream to the underlying OutputStream. For this is, use
   * the <CODE>finish</CODE> or the <CODE>close</CODE> method.
   * @param  b  The byte to write.
   * @exception  IOException  If an I/O error occurred.
   */
  public void write(int b) throws IOException {
    group[count++] = b & 0xFF;
    if (count >= group.length) {
      encodeGroup();
      count = 0;
    }
  }

  private void writeChar(int b)
      throws IOException {
    if (column == 0) {
      column = LINE_WIDTH;
      super.write('\n');
    }
    --column;
    super.write(b);
  }

  @SuppressWarnings("cast")
  private void encodeGroup()
      throws IOException {
    for (int i = count; i < group.length; i++) {
      group[i] = 0;
    }
    long longdata = (((long) group[0] << 24) | ((long) group[1] << 16) |
        ((long) group[2] << 8) | (long) group[3]) & 0xFFFFFFFFL;
    encoded[0] = (int) (longdata / RADIX_FOURTH + '!');
    longdata %= RADIX_FOURTH;
    encoded[1] = (int) (longdata / RADIX_CUBED + '!');
    longdata %= RADIX_CUBED;
    encoded[2] = (int) (longdata / RADIX_SQUARED + '!');
    longdata %= RADIX_SQUARED;
    encoded[3] = (int) (longdata / RADIX + '!');
    longdata %= RADIX;
    encoded[4] = (int) (longdata + '!');
    if (count >= group.length) {
      if ((encoded[0] == '!') && (encoded[1] == '!') && (encoded[2] == '!') &&
          (encoded[3] == '!') && (encoded[4] == '!')) {
        writeChar('z');
        return;
      }
    }
    for (int i = 0; i < count + 1; i++) {
      writeChar(encoded[i]);
    }
  }
}
