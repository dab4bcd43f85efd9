package com.bravavex.jpdf.filter;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.InflaterInputStream;

/**
 * An InputStream which implements ZLIB Flate decoding. This
 * InflaterInputStream extends the <CODE>java.util.zip</CODE>
 * InflaterInputStream and thus does internally the same processing,
 * namely uncompressing the supplied data using Flate decoding. The
 * InputStream chained to this InflaterInputStream
 * must supply the deflated data in the ZLIB Compressed Data Format.
 */
public final class FlateInputStream
    extends InflaterInputStream {

  /**
   * Creates a Flate InflaterInputStream chained to the InputStream passed as
   * an argument.
   * @param  iStream  The InputStream backing this FlateInputStream.
   */
  public FlateInputStream(InputStream iStream) {
    super(iStream);
  }

  /**
   * Data cut short (e.g. without its final checksum) ends where it ends,
   * as in other PDF readers.
   */
  public int read(byte[] b, int off, int len) throws IOException {
    try {
      return super.read(b, off, len);
    } catch (EOFException e) {
      return -1;
    }
  }
}
