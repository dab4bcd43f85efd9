package com.bravavex.jpdf.filter;

import java.io.InputStream;

/**
 * An InputStream without data, returned for streams whose data cannot be decoded.
 */
public final class EmptyInputStream extends InputStream {

  public static final EmptyInputStream INSTANCE = new EmptyInputStream();

  private EmptyInputStream() {
  }

  public int read() {
    return -1;
  }

  public int read(byte[] b, int off, int len) {
    return len == 0 ? 0 : -1;
  }

  public int available() {
    return 0;
  }
}
