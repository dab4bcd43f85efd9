package com.bravavex.jpdf.filter;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * An OutputStream which implements ASCIIHex encoding. If the optional instance
 * variable {@code breakLines} is set, lines of at most 80 characters are
 * produced.
 */
public final class AsciiHexOutputStream extends FilterOutputStream
    implements Finishable {

  private static final int LINE_LENGTH = 80;
  private static final String[] messages;
  static {
    String[] result = new String[2];
    char[] chars = "X+N\017\\ojE\017Pt.EAQb>EA".toCharArray(); // "Cannot encode byte "
    int length = chars.length;
    for (int i = 0; i < length; i++) {
      chars[i] = (char)
          (chars[i] ^ (i % 5 == 0 ? '\u001b' :
          (i % 5 == 1 ? 'J' : (i % 5 == 2 ? ' ' :
          (i % 5 == 3 ? 'a' : '3')))));
    }
    result[0] = new String(chars).intern();
    char[] chars2 = ";+SA[~2".toCharArray(); // " as hex"
    int length2 = chars2.length;
    for (int i = 0; i < length2; i++) {
      chars2[i] = (char)
          (chars2[i] ^ (i % 5 == 0 ? '\u001b' :
          (i % 5 == 1 ? 'J' : (i % 5 == 2 ? ' ' :
          (i % 5 == 3 ? 'a' : '3')))));
    }
    result[1] = new String(chars2).intern();
    messages = result;
  }

  private int column = LINE_LENGTH;
  private boolean breakLines;
  private boolean finished = false;

  /**
   * Creates a AsciiHexOutputStream chained to the OutputStream passed as
   * an argument. The OutputStream is valid for the lifetime of the
   * AsciiHexOutputStream.
   * <p>The output generated will be partitioned in lines.
   * @param  oStream  The OutputStream backing this AsciiHexOutputStream.
   */
  public AsciiHexOutputStream(OutputStream oStream) {
    this(oStream, true);
  }

  /**
   * Creates a AsciiHexOutputStream chained to the OutputStream passed as
   * an argument. The OutputStream is valid for the lifetime of the
   * AsciiHexOutputStream.
   * @param  oStream  The OutputStream backing this AsciiHexOutputStream.
   * @param  breakLines  If {@code true}, the output generated will be
   *                     partitioned in lines.
   */
  public AsciiHexOutputStream(OutputStream oStream, boolean breakLines) {
    super(oStream);
    this.breakLines = breakLines;
  }

  /**
   * Close this AsciiHexOutputStream and the OutputStream chained to it.
   * @exception  IOException  If an I/O error occurred.
   */
  public void close() throws IOException {
    finish();
    super.close();
  }

  /**
   * Finish this AsciiHexOutputStream. The OutputStream chained to this
   * OutputStream is left open.
   * @exception  IOException  If an I/O error occurred.
   * @see com.bravavex.jpdf.filter.Finishable
   */
  public void finish()
      throws IOException {
    if (finished) {
      return;
    }
    finished = true;
    super.write('>');
    flush();
    if (out instanceof Finishable) {
      ((Finishable) out).finish();
    }
  }

  /**
   * Write a single byte (Hex Encoded) to the underlying OutputStream. This
   * method is not suitable to flush (Hex Encoded) data supplied to this
   * OutputStream to the underlying OutputStream. For this is, use the
   * <CODE>finish</CODE> or the <CODE>close</CODE> method.
   * @param  b  The byte to write.
   * @exception  IOException  If an I/O error occurred.
   */
  public void write(int b) throws IOException {
    String helper = Integer.toHexString(b & 0xFF);
    switch (helper.length()) {
      case 2:
          writeHexByte(helper.charAt(0));
          writeHexByte(helper.charAt(1));
          break;
      case 1:
          writeHexByte('0');
          writeHexByte(helper.charAt(0));
          break;
      default:
          throw new IOException(new StringBuffer(messages[0])
          .append(b).append(messages[1]).toString());

    }
  }

  private void writeHexByte(int b) throws IOException {
    if (breakLines) {
      if (column == 0) {
        column = LINE_LENGTH;
        super.write('\n');
      }
      --column;
    }
    super.write(b);
  }
}
