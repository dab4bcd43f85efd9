package com.bravavex.jpdf.filter;

import java.io.InputStream;

 /**
 * A wrapper for a base InputStream that transparently supports
 * reading RLE-compressed data.
 * 
 */

final class RunLengthStream extends DecodeStreamBase {

  private static final int EOD = 128;  // End of data marker.

  private static final String[] messages;
  
  /**
   * Constructor without parameters.
   * 
   * @param base an underlying input stream to read data from
   */
  protected RunLengthStream(InputStream base) {
    super(base,EOD);
  }
  
  /**
   * Protected constructor with an explicit buffer size and offset.
   * 
   * @param base an underlying input stream to read data from
   * @param bufferSize the amount of data to read at once from the source
   * @param offset the offset passed on to the base class
   */
  protected RunLengthStream(InputStream base, int bufferSize, int offset) {
    super(base,bufferSize,offset,EOD);
  }
  
  /**
   * Decode runs and literal sequences into the buffer.
   */

  public void fill() {
    // Each step writes at most 128 bytes
    while( outPos <= buf.length-EOD && !eof && error == null ) {
      if( end <= inPos && !readInput() ) {
        error = new FilterException(messages[0]);
        return;
      }
      int length = in[inPos++] & 0xff;
      int b;
      if( length == EOD ) {
        eof = true;
        return;
      }
      if( length > EOD ) {
        // Repeat the next byte 257-length times
        if( end <= inPos && !readInput() ) {
          error = new FilterException(messages[2]);
          return;
        }
        b = in[inPos++] & 0xff;
        for( int j = 256-length; j >= 0; --j ) 
          buf[outPos++] = (byte)b;
      }
      else {
        // Copy the next length+1 bytes
        for( int i = length; i >= 0; --i ) {
          if( end <= inPos && !readInput() ) {
            error = new FilterException(messages[1]);
            return;
          }
          b = in[inPos++] & 0xff;
          buf[outPos++] = (byte)b;
        }
      }
    }
  }


// Decode strings

  static {
    String[] data = new String[3];

    {
      char[] key = {39,107,30,56,119};
      
      char[] data0 = "r\005{@\007B\010j]\023\007\016p\\WH\015>j\002I\'{V\020S\003>\\\026S\012".toCharArray(); // "Unexpected end of RunLength data"

      for( int i = 0, l = data0.length, k = key.length; i < l; ++i ) {
        data0[i] = (char)(data0[i] ^ key[i%k]);
      }
      data[0] = new String(data0).intern();
    }

    {
      char[] key1 = {39,107,30,56,119};
      
      char[] data1 = "r\005{@\007B\010j]\023\007\016p\\WH\015>j\002I\'{V\020S\003>T\036S\016lY\033\007\031kV".toCharArray(); // "Unexpected end of RunLength literal run"

      for( int i = 0, l = data1.length, k = key1.length; i < l; ++i ) {
        data1[i] = (char)(data1[i] ^ key1[i%k]);
      }
      data[1] = new String(data1).intern();
    }

    {
      char[] key2 = {39,107,30,56,119};
      
      char[] data2 = "r\005{@\007B\010j]\023\007\016p\\WH\015>j\002I\'{V\020S\003>J\022W\016\177LWU\036p".toCharArray(); // "Unexpected end of RunLength repeat run"

      for( int i = 0, l = data2.length, k = key2.length; i < l; ++i ) {
        data2[i] = (char)(data2[i] ^ key2[i%k]);
      }
      data[2] = new String(data2).intern();
    }

    messages = data;
  }

// End

}
