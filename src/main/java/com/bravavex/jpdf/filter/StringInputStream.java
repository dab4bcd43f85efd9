/*
 * Reads a String as a byte stream, keeping only the low 8 bits of each char. pos sets the starting
 * index and len sets the end index, not a count from pos; reset returns to index 0 whatever pos
 * was.
 */
package com.bravavex.jpdf.filter;

import com.bravavex.util.DebugLog;

import java.io.InputStream;

public final class StringInputStream extends InputStream {
  protected String text;
  protected int position;
  protected int length;
  
  public StringInputStream(String text) {
    this.text = text;
    length = text.length();
  }

  public StringInputStream(String text, int pos) {
    this(text);
    position = pos;
  }

  public StringInputStream(String text, int pos, int len) {
    this(text);
    position = pos;
    length = len;
  }

  public int available() {
    return length - position;
  }

  public int read() {
    int out = position;
    int limit = length;
    if (DebugLog.level == 0) {
      if (out >= limit) {
        return -1;
      }
      // Chars above 255 lose their high bits when masked below.
      out = (int) text.charAt(position++);
      limit = 255;
    }
    return limit & out;
  }

  public int read(byte[] buf, int off, int want) {
    boolean ddlevel = DebugLog.level == 0;
    if (buf == null) {
      throw new NullPointerException();
    } else if (ddlevel && (off < 0 || off > buf.length || want < 0
        || (off + want) > buf.length || (off + want) < 0)) {
      throw new IndexOutOfBoundsException();
    } else if (ddlevel && position >= length) {
      return -1;
    } else if (position + want > length) {
      want = length - position;
    }
    if (want <= 0) {
      return 0;
    }
    for (int n = 0; n < want; n++) {
      buf[off++] = (byte) text.charAt(position++);
    }
    return want;
  }

  public void reset() {
    position = 0;
  }

  /**
   * A negative size skips nothing, and a size past the end is clamped: at position 3 of length 10,
   * skipping 20 moves 7 and returns 7.
   */
  public long skip(long size) {
    int st = size < 0 ? -1 : (size == 0 ? 0 : 1);
    if (DebugLog.level == 0) {
      if (st < 0) {
        return 0;
      } else if (size < (length - position)) {
        st = -1;
      } else {
        st = (size == (length - position) ? 0 : 1);
      }
    }
    size = st > 0 ? (long) (length - position) : size;
    position = (int) (position + size);
    return size;
  }
}
