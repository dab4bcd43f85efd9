package com.bravavex.jpdf.filter;

import java.io.IOException;

/**
 * Interface implemented by OutputStreams which need to "finish" themselves.
 * Finishing writes any pending data but leaves the underlying OutputStream
 * open; it must be closed explicitly afterwards.
 */
public interface Finishable {

  /**
   * Finish this OutputStream.
   * @exception  IOException  If an I/O error should occur.
   */
  void finish() throws IOException;
}
