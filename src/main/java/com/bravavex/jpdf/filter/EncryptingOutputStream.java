package com.bravavex.jpdf.filter;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.model.PdfDictionary;
import com.bravavex.jpdf.model.PdfStream;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * An OutputStream which encrypts its input before passing it to the
 * OutputStream chained to it.
 */
public final class EncryptingOutputStream
    extends FilterOutputStream {

  private PredictorDecoder cipher;

  /**
   * Creates an EncryptingOutputStream chained to the OutputStream passed
   * as an argument, without a PdfStream and without a Crypt Filter.
   * @param  oStream  The OutputStream which backs this EncryptingOutputStream.
   * @exception  PdfException  If the encryption could not be set up.
   * @exception  IOException  If an I/O error occurred while setting up the
   *                          encryption.
   */
  public EncryptingOutputStream(OutputStream oStream)
      throws PdfException, IOException {
    this(oStream, null, null);
  }

  /**
   * Creates an EncryptingOutputStream chained to the OutputStream passed as
   * an argument.
   * @param  oStream  The OutputStream which backs this EncryptingOutputStream.
   * @param  stream  The PdfStream the data of which this
   *                 EncryptingOutputStream should encrypt; may be null.
   * @param  encryptingCF  The PdfDictionary of a Crypt Filter; may be null.
   * @exception  PdfException  If the encryption could not be set up.
   * @exception  IOException  If an I/O error occurred while setting up the
   *                          encryption.
   */
  public EncryptingOutputStream(
      OutputStream oStream, PdfStream stream,
      PdfDictionary encryptingCF) throws PdfException, IOException {
    super(oStream);
    cipher = new PredictorDecoder(this, stream, encryptingCF);
  }

  /**
   * Passes the single byte supplied to the cipher, which writes the
   * encrypted result to the OutputStream.
   * @param  b  The byte to write to the OutputStream.
   * @exception  IOException  If an I/O exception occurs while writing to the
   *                          OutputStream.
   * @see java.io.FilterOutputStream#write(int)
   */
  public void write(int b) throws IOException {
    cipher.writeDecoded(b & 0xff);
  }

  /**
   * Completes the last row and closes the OutputStream chained to this one.
   * @exception  IOException  If an I/O error occurred.
   */
  public void close() throws IOException {
    cipher.finishRow();
    super.close();
  }

  void writeByte(int b) throws IOException {
    out.write(b);
  }
}
