package com.bravavex.jpdf.filter;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * An input stream that is a chain of other streams.
 */
public final class ChainedInputStream extends InputStream {

  /** message of the Error thrown when the stream list can't be opened */
  private static final String message;

  // contains all the embedded streams
  private ArrayList streams;

  // marks the current index in the stream array
  private int index;

  // marks the current stream
  private InputStream current;

  static {
    String info = "J0\012Lpv9\006\002vzx\034\030a{9\002\0373}9\001\002|jx\015\0113q(\012\002vz"; // "The chained streams cannot be opened"
    StringBuilder mix = new StringBuilder(info);
    int len = mix.length();

    for (int k = 0; k < len; k++) {
      char c = mix.charAt(k);

      switch (k % 5) {
        case 0:
          c ^= 0x1e;
          break;

        case 1:
          c ^= 0x58;
          break;

        case 2:
          c ^= 0x6f;
          break;

        case 3:
          c ^= 0x6c;
          break;

        default:
          c ^= 0x13;
          break;
      }

      mix.setCharAt(k, c);
    }

    message = new String(mix).intern();
  }

  /**
   * Creates a new ChainedInputStream object.
   *
   * @param streams The list of all streams that will be chained starting from the first one.
   */
  public ChainedInputStream(ArrayList streams) {
    open(streams);
  }

  /**
   * Creates a new ChainedInputStream object using two streams.
   *
   * @param in1 the inital stream
   * @param in2 the added stream
   */
  public ChainedInputStream(InputStream in1, InputStream in2) {
    ArrayList streams = new ArrayList(2);

    streams.add(in1);
    streams.add(in2);
    open(streams);
  }

  /**
   * Reports the number of bytes available.
   *
   * @return number of bytes available
   * @throws IOException in case of failure
   */
  public int available() throws IOException {
    if (current == null) {
      return 0;
    }

    int bytes = 0;

    for (int index = this.index; index < streams.size(); index++) {
      bytes += ((InputStream) streams.get(index)).available();
    }

    return bytes;
  }

  /**
   * Closes this stream and all contained streams.
   *
   * @throws IOException in case of failure
   */
  public void close() throws IOException {
    do {
      advance();
    } while (current != null);
  }

  /**
   * Initializes this stream with a relevant stream list
   *
   * @param streams the initial stream list
   */
  protected void open(ArrayList streams) throws Error {
    this.streams = streams;
    this.index = -1;

    try {
      advance();
    } catch (IOException fault) {
      throw new Error(message);
    }
  }

  /**
   * Jumps to the next stream in the stream list.
   *
   * @return true if there is another stream
   */
  private final boolean advance() throws IOException {
    if (current != null) {
      current.close();
    }

    index++;

    if (index < streams.size()) {
      current = (InputStream) streams.get(index);
      return true;
    } else {
      current = null;
      return false;
    }
  }

  /**
   * Reads the next byte of data from this input stream. The value byte is returned as an int in
   * the range 0 to 255. If no byte is available because the end of the stream has been reached, the
   * value -1 is returned. This method blocks until input data is available, the end of the stream
   * is detected, or an exception is thrown.
   *
   * @return the next byte of data, or -1 if the end of the stream is reached.
   * @throws IOException if an I/O error occurs.
   */
  public int read() throws IOException {
    if (current == null) {
      return -1;
    }

    int result = current.read();

    if (result == -1) {
      advance();
      return read();
    } else {
      return result;
    }
  }

  /**
   * Reads up to len bytes of data from this input stream into an array of bytes.
   *
   * <p>The first byte read is stored into element b[off], the next one into b[off+1], and so on.
   * The number of bytes read is, at most, equal to len.
   *
   * <p>The streams are read in turn; whenever a stream has no more bytes, the next stream is used.
   *
   * @param b the buffer to read bytes into
   * @param off the offset to start storing bytes
   * @param len the maximum number of bytes to read
   * @return the total number of bytes read into the buffer, or -1 if there is no more data because
   *     the end of the stream has been reached
   * @throws IOException in case of failure
   */
  public int read(byte b[], int off, int len) throws IOException {
    if (current == null) {
      return -1;
    } else if (b == null) {
      throw new NullPointerException();
    } else if (off < 0 || off > b.length || len < 0 || off + len > b.length || off + len < 0) {
      throw new IndexOutOfBoundsException();
    } else if (len == 0) {
      return 0;
    }

    int count = 0;

    for (int result = 0; (len > 0) && (current != null); ) {
      result = current.read(b, off, len);

      if (result == -1) {
        advance(); // a short read is not the end of a (decoding) stream
      }

      if (result == -1) {
        continue;
      } else {
        len -= result;
        off += result;
        count += result;
      }
    }

    return count == 0 ? -1 : count;
  }
}
