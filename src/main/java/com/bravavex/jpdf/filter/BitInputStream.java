package com.bravavex.jpdf.filter;

import java.io.IOException;
import java.io.InputStream;

/**
 * A wrapper for a base InputStream that transparently supports
 * reading arbitrarily-sized chunks of bits from the stream.
 *
 */
public final class BitInputStream extends DecodeStreamBase {

  
  /**
   * Number of bits in the bit buffer.
   */
  private int bitCount;
  
  
  /**
   * Buffer for a bit stream.
   */
  private long bitBuffer;

  /** Message of the error raised when fewer bits remain than requested. */
  private static final String ERROR_MESSAGE;
  
  /**
   * Construct a wrapper given a base input stream.
   * 
   * @param base an underlying input stream to read data from
   */
  public BitInputStream(InputStream base) {
    this(base,2048,0);
  }
  
  /**
   * Protected constructor with an explicit buffer size.
   * 
   * @param base an underlying input stream to read data from
   * @param bufferSize the amount of data to read at once from the source
   * @param offset ignored
   */
  protected BitInputStream(InputStream base, int bufferSize, int offset) {
    super(base,bufferSize,0,0);
    bitCount = 0;
    bitBuffer = 0L;
  }
  
  public int available() {
    return bitCount;
  }
  
  /**
   * Do not fill.
   */
  public void fill() {
  }
  
  public void mark(int readLimit) {
    markPos = -1;
  }
  
  public boolean markSupported() {
    return false;
  }
  
  /**
   * Read arbitrary bits.
   *
   * @param numBits number of bits
   * @return the next numBits bits with the first bit as the most significant,
   *         or -1 at the end of the stream
   */
  public long readBits(int numBits) throws IOException {
    if( error != null ) throw error;
    if( eof ) return -1L;
    if( numBits == 0 ) {
      bitCount = 0;
      return 0L;
    }
    while( bitCount < numBits ) {
      if( end <= inPos && !readInput() ) break;
      int b = in[inPos++] & 0xff;
      bitBuffer = (bitBuffer << 8) + b;
      bitCount += 8;
    }
    // Not enough data left: return what remains and remember the error
    if( bitCount < numBits ) {
      error = new FilterException(ERROR_MESSAGE);
      numBits = bitCount;
      eof = true;
    }
    if( bitCount == 0 ) {
      eof = true;
      return -1L;
    }
    long lm = (1L << numBits) - 1;
    bitCount -= numBits;
    return (bitBuffer >> bitCount) & lm;
  }
  
  
// Decode strings
  static {
    char[] data = "Z\012wm\003z\012v*\0164\007j9\0254\011f+\0224\014mm\022|\000#>\022f\000b ".toCharArray(); // "Not enough bits left in the stream"
    char[] key = {
      20, 101, 3, 77, 102
    };
    for( int i = 0, l = data.length, k = key.length; i < l; ++i ) {
      data[i] ^= key[i%k];
    }
    ERROR_MESSAGE = new String(data).intern();
  }
// End

}
