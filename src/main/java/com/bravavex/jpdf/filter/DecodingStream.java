package com.bravavex.jpdf.filter;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.model.PdfDictionary;
import com.bravavex.jpdf.model.PdfStream;

import java.io.IOException;
import java.io.InputStream;

 /**
 * A decoding stream that passes every byte of the base stream
 * through a predictor decoder. Everything is decoded on demand
 * during reading.
 */

public final class DecodingStream extends DecodeStreamBase {

  /** Prefix of the message of a decoding error. */
  private static final String ERROR_PREFIX;

  /**
   * Decoder applied to each input byte.
   */
  private PredictorDecoder decoder;
  
  
  /**
   * Constructor without parameters and no predictors.
   * 
   * @param base an underlying input stream to read data from
   */
  public DecodingStream(InputStream base) throws PdfException, IOException {
    this(base, null, null);
  }
  
  /**
   * Construct a wrapper given a base input stream and parameters contained in a stream dictionary.
   *
   * @param base the base input stream we read from
   * @param stream the stream dictionary that might contain parameters
   * @param dict a dictionary that might contain parameters
   */
  public DecodingStream(InputStream base, PdfStream stream, PdfDictionary dict) throws PdfException, IOException {
    super(base,1);
    decoder = new PredictorDecoder(this,stream,dict);
  }
  
  /**
   * Protected constructor reading from another decoding stream.
   * 
   * @param base a decoding stream to read data from
   * @param bufferSize the amount of data to read at once from the source
   * @param offset the offset passed on to the base class
   */
  protected DecodingStream(DecodingStream base, int bufferSize, int offset, PdfStream stream, PdfDictionary dict) throws PdfException, IOException {
    super(base,bufferSize,offset,1);
    decoder = new PredictorDecoder(base,stream,dict);
  }
  
  /**
   * Decode the next portions of the data.
   */
  public void fill() {
    while( outPos <= buf.length-1 && !eof && error == null ) {
      if( end <= inPos && !readInput() ) {
        eof = true;
        return;
      }
      int b = in[inPos++] & 0xff;
      try {
        buf[outPos++] = (byte)decoder.decodeByte(b);
      }
      catch( IOException e ) {
        error = new FilterException(new StringBuffer(ERROR_PREFIX).append(e.getMessage()).toString());
        return;
      }
    }
  }
  

  int readByte() {
    if( end <= inPos && !readInput() ) {
      eof = true;
      return -1;
    }
    return in[inPos++] & 0xff;
  }


// Decode strings
  static {
    char[] data = "fD>r\022UB4d[RS8y\037_X<6\036DD4dA\026".toCharArray(); // "Predictor decoding error: "
    char[] key = {
      54, 54, 91, 22, 123
    };
    for( int i = 0, l = data.length, k = key.length; i < l; ++i ) {
      data[i] ^= key[i%k];
    }
    ERROR_PREFIX = new String(data).intern();
  }
// End

}
