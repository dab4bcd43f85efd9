package com.bravavex.jpdf.filter;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * An OutputStream which implements run length encoding.
 */
final class RunLengthOutputStream
    extends FilterOutputStream
    implements FilterConstants, Finishable {

  private boolean finished = false;
  private int[] buffer = new int[MAX_RUN];
  private int lastByte = -1;
  private int runLength;
  private int literalLength = 0;

  /**
   * Create a RunLengthOutputStream chained to the OutputStream passed as a
   * parameter. The OutputStream is valid for the lifetime of the
   * RunLengthOutputStream.
   * @param  oStream  The OutputStream backing the
   *                  RunLengthOutputStream.
   */
  public RunLengthOutputStream(OutputStream oStream) {
    super(oStream);
    runLength = 1;
  }

  /**
   * Close this RunLengthOutputStream and the OutputStream chained to it.
   * @exception  IOException  If an I/O error occurred.
   */
  public void close() throws IOException {
    finish();
    super.close();
  }

  /**
   * Finish this RunLengthOutputStream. The OutputStream chained to this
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
    // a single pending byte belongs to the literals still to be written
    if ((runLength == 1) && (lastByte >= 0)) {
      buffer[literalLength++] = lastByte;
    }
    flushRun();
    flushLiterals();
    super.write(EOD_MARKER);
    super.flush();
    if (out instanceof Finishable) {
      ((Finishable) out).finish();
    }
  }

  /**
   * Write a single byte (run length encoded) to the underlying OutputStream.
   * This method is not suitable to flush (runlength encoded) data supplied
   * to this OutputStream to the underlying OutputStream. For this is, use
   * the <CODE>finish</CODE> or the <CODE>close</CODE> method.
   * @param  b  The byte to write.
   * @exception  IOException  If an I/O error occurred.
   */
  public void write(int b) throws IOException {
    b &= 0xFF;
    if (lastByte >= 0) {
      if (b == lastByte) {
        flushLiterals();
        runLength++;
        if (runLength >= MAX_RUN) {
          // the current byte is part of the run just written
          flushRun();
          return;
        }
      }
      else if (runLength > 1) {
        flushRun();
      }
      else {
        buffer[literalLength++] = lastByte;
        if (literalLength >= MAX_RUN) {
          flushLiterals();
        }
      }
    }
    lastByte = b;
  }

  private void flushLiterals()
      throws IOException {
    if (literalLength > 0) {
      super.write(literalLength - 1);
      for (int i = 0; i < literalLength; i++) {
        super.write((byte) buffer[i]);
      }
    }
    literalLength = 0;
  }

  private void flushRun()
      throws IOException {
    if (runLength > 1) {
      super.write(0xFF - (runLength - 2));
      super.write(lastByte);
      lastByte = -1;
    }
    runLength = 1;
  }
}
