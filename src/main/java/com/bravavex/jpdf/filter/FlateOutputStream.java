package com.bravavex.jpdf.filter;

import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.DeflaterOutputStream;

/**
 * An OutputStream which implements ZLIB Flate encoding, the counterpart of
 * {@link FlateInputStream FlateInputStream}.
 */
public final class FlateOutputStream
    extends DeflaterOutputStream
    implements Finishable {

  private boolean finished;

  /**
   * Creates a FlateOutputStream chained to the OutputStream passed as an argument.
   * @param  oStream  The OutputStream which backs this FlateOutputStream.
   */
  public FlateOutputStream(OutputStream oStream) {
    super(oStream);
  }

  /**
   * Finish this FlateOutputStream. The OutputStream chained to this
   * OutputStream is left open.
   * @exception  IOException  If an I/O error occurred.
   */
  public void finish() throws IOException {
    if (finished) {
      return;
    }
    finished = true;
    super.finish();
    out.flush();
    if (out instanceof Finishable) {
      ((Finishable) out).finish();
    }
  }
}
