package com.bravavex.jpdf.filter;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Base of the decode streams. The encoded bytes are read from the
 * underlying stream into {@code in[inPos..end)}, the subclass decodes
 * them in {@link #fill()} into {@code buf[..outPos)}, and the bytes of
 * {@code buf} are handed out from {@code readPos}.
 */
public abstract class DecodeStreamBase extends FilterInputStream {

  public static int mode;

  protected byte[] in;
  protected int inPos;
  protected int end;
  protected byte[] buf;
  protected int outPos;
  protected int readPos;
  protected int markPos = -1;
  protected boolean eof;
  protected FilterException error;

  /** Most bytes one step of fill() writes. */
  private final int step;
  /** Whether any decoded byte was handed out. */
  private boolean gotData;

  protected DecodeStreamBase(InputStream base, int step) {
    this(base, 4096, 4096, step);
  }

  protected DecodeStreamBase(InputStream base, int inSize, int outSize, int step) {
    super(base);
    // step is at least 1 and buf at least step bytes, so one step of fill always fits; a step of 0
    // becomes 1.
    this.step = Math.max(step, 1);
    in = new byte[inSize > 0 ? inSize : 4096];
    buf = new byte[Math.max(outSize > 0 ? outSize : 4096, this.step)];
  }

  /** Decodes input into buf from outPos on; sets eof at the end of the data. */
  public abstract void fill();

  /** Reads the next encoded bytes into in; false at the end of the input. */
  protected boolean readInput() {
    int left = end - inPos;
    if (left > 0) {
      // Unread input moves to the front, so a partly decoded sequence stays ahead of the new
      // bytes.
      System.arraycopy(in, inPos, in, 0, left);
    } else {
      left = 0;
    }
    inPos = 0;
    end = left;
    try {
      // One read at most; a short or empty read is not an error.
      int n = super.in.read(in, left, in.length - left);
      if (n > 0) {
        end += n;
      }
    } catch (IOException e) {
      // Only the first error is kept.
      if (error == null) {
        error = new FilterException(e.getMessage());
      }
    }
    // True while any input is left, including bytes carried over.
    return end > inPos;
  }

  /**
   * Whether decoded bytes are ready, decoding more when needed. An error
   * ends the data; it is thrown only when nothing could be decoded at all
   * (as other readers do, data cut short gives what it holds).
   */
  private boolean more() throws IOException {
    if (readPos < outPos) return gotData = true;
    if (eof || error != null) {
      if (error != null && !gotData) throw error;
      return false;
    }
    // Bytes before the mark, or before readPos when there is no mark, are no longer needed and are
    // shifted out; the mark moves to 0.
    int keep = markPos < 0 ? readPos : markPos;
    System.arraycopy(buf, keep, buf, 0, outPos - keep);
    outPos -= keep;
    readPos -= keep;
    if (markPos >= 0) markPos = 0;
    // buf grows so that at least step bytes fit after outPos: 4096 bytes with 4000 kept and a step
    // of 256 grow to 4096 * 2 + 256 = 8448.
    if (buf.length - outPos < step) {
      byte[] grown = new byte[buf.length * 2 + step];
      System.arraycopy(buf, 0, grown, 0, outPos);
      buf = grown;
    }
    fill();
    if (readPos < outPos) return gotData = true;
    if (error != null && !gotData) throw error;
    return false;
  }

  public int read() throws IOException {
    if (!more()) return -1;
    return buf[readPos++] & 0xff;
  }

  public int read(byte[] b, int off, int len) throws IOException {
    // A zero-length read returns 0 even at the end of the data.
    if (len == 0) return 0;
    if (!more()) return -1;
    int n = Math.min(len, outPos - readPos);
    System.arraycopy(buf, readPos, b, off, n);
    readPos += n;
    return n;
  }

  public long skip(long n) throws IOException {
    long skipped = 0;
    while (skipped < n && more()) {
      int k = (int) Math.min(n - skipped, outPos - readPos);
      readPos += k;
      skipped += k;
    }
    return skipped;
  }

  public int available() {
    return outPos - readPos;
  }

  public boolean markSupported() {
    return true;
  }

  /**
   * readLimit is not used: every byte from the mark on is kept, and buf grows as needed.
   */
  public void mark(int readLimit) {
    markPos = readPos;
  }

  public void reset() throws IOException {
    if (markPos < 0) throw new IOException("Stream not marked");
    // The mark stays, so reset can be called again.
    readPos = markPos;
  }
}
