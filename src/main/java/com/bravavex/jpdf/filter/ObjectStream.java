package com.bravavex.jpdf.filter;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.model.PdfDictionary;
import com.bravavex.jpdf.model.PdfName;
import com.bravavex.jpdf.model.PdfNames;
import com.bravavex.jpdf.model.PdfNumber;
import com.bravavex.jpdf.model.PdfObject;
import com.bravavex.jpdf.model.PdfStream;

import java.io.IOException;
import java.io.InputStream;

/**
 * A stream whose output is produced in blocks by a decoder. An optional
 * numeric parameter for the decoder is looked up in the filter parameters
 * or in the stream dictionary.
 */
final class ObjectStream extends DecodeStreamBase {

  /** Message of the error raised when the input ends too early. */
  private static final String ERROR_MESSAGE;

  /**
   * Decoder producing the output data.
   */
  private Decoder decoder;

  /**
   * Construct a wrapper given a base input stream.
   * 
   * @param base an underlying input stream to read data from
   * @throws IOException 
   * @throws PdfException 
   */
  public ObjectStream(InputStream base) throws IOException, PdfException {
    this(base,null,null);
  }
  
  /**
   * Protected constructor with an explicit buffer size and offset.
   * 
   * @param base an underlying input stream to read data from
   * @param bufferSize the amount of data to read at once from the source
   * @param offset the offset passed on to the base class
   * @throws PdfException 
   * @throws IOException 
   */
  protected ObjectStream(InputStream base, int bufferSize, int offset, PdfStream stream, PdfDictionary dict) throws IOException, PdfException {
    super(base,bufferSize,offset,0);
    // Create a decoder
    decoder = new Decoder(this);
    readParams(stream,dict);
  }
  
  /**
   * Constructor with a stream dictionary and filter parameters.
   */
  public ObjectStream(InputStream base, PdfStream stream, PdfDictionary dict) throws IOException, PdfException {
    super(base,0);
    // Create a decoder
    decoder = new Decoder(this);
    readParams(stream,dict);
  }
  
  /**
   * Let the decoder fill the free part of the buffer.
   */
  public void fill() {
    while( outPos < buf.length && !eof && error == null ) {
      int i = decoder.decodeInto(buf,outPos,buf.length-outPos);
      outPos += i;
      if( i == 0 ) {
        eof = true;
        return;
      }
    }
  }
  
  /**
   * Look for a value in the dictionary first, then in the stream.
   */
  private PdfObject resolveObject(PdfStream stream, PdfDictionary dict, PdfName n) throws PdfException, IOException {
    PdfObject o = null;
    if( dict != null ) {
      o = dict.get(n);
    }
    if( o == null && stream != null ) {
      o = stream.get(n);
    }
    return o;
  }
  
  /**
   * Pass the numeric parameter to the decoder, if present.
   */
  private void readParams(PdfStream stream, PdfDictionary dict) throws PdfException, IOException {
    PdfNumber n = (PdfNumber)resolveObject(stream,dict,PdfNames.DecoderParam);
    if( n != null ) {
      decoder.setEarlyChange(n.intValue());
    }
  }
  
  /**
   * Get next input byte.
   */
  int readByte() {
    if( end <= inPos && !readInput() ) {
      if( error != null ) return -1;
      error = new FilterException(ERROR_MESSAGE);
      return -1;
    }
    return in[inPos++] & 0xff;
  }

  int readUShort() {
    int left = end-inPos;
    if( left < 2 ) return -1;
    inPos += 2;
    return ((in[inPos-2] & 0xff) << 8) +
           (in[inPos-1] & 0xff);
  }
  
  int readUInt24() {
    int left = end-inPos;
    if( left < 3 ) return -1;
    inPos += 3;
    return ((in[inPos-3] & 0xff) << 16) +
           ((in[inPos-2] & 0xff) << 8) +
           (in[inPos-1] & 0xff);
  }


// Decode strings
  static {
    char[] data = "\0109\030q\00584\011l\021}2\023mU21]E/\012w\031h\001<".toCharArray(); // "Unexpected end of LZW data"
    char[] key = {
      93, 87, 125, 9, 117
    };
    for( int i = 0, l = data.length, k = key.length; i < l; ++i ) {
      data[i] ^= key[i%k];
    }
    ERROR_MESSAGE = new String(data).intern();
  }
// End

}
