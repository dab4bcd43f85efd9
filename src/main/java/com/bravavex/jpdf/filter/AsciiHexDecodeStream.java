/*
 * Decodes hex-digit text into bytes. A static table, built once, sorts each of 128 character codes
 * into a digit value, whitespace, end of data or invalid. fill takes bytes from the inherited
 * input buffer, joins each pair of digits into one byte and stores it in the inherited output
 * buffer. Whitespace is skipped, and the end-of-data code sets eof, writing a lone pending digit
 * as the high half. An invalid code, or input that runs out, is recorded as a FilterException in
 * the inherited error field rather than thrown. fill stops once the output buffer is full, eof is
 * set or an error is recorded.
 */
package com.bravavex.jpdf.filter;

import java.io.InputStream;

public final class AsciiHexDecodeStream extends DecodeStreamBase {

   /**
    * Table value for the end-of-data code. Like the other two markers it is 16 or more, so fill's
    * code < 16 test never mistakes a marker for a digit.
    */
   private static final byte EOD_MARKER = 87;
   private static final byte INVALID_MARKER = 88;
   // Maps ASCII codes to hex digit values or to one of the marker bytes.
   private static byte[] hexValues;
   /**
    * Message texts, built in the static block. fill uses entry 2 when input runs out and entry 1,
    * with the offending character appended, for a bad code.
    */
   private static final String[] strings;
   private static final byte WHITESPACE_MARKER = 85;

   static {
      // Each message is rebuilt by XORing every character with a key picked by its index modulo 5,
      // then interned; the array order is the order fill indexes it by.
      String[] decoded = new String[3];
      char[] chars = "\'fTg<\035oR\" HmVg6\001eY3!Hk^g\023;Ay\016\032\015z\020#3\034c".toCharArray(); // "Odd number of digits in ASCIIHex data"
      int length = chars.length;

      for(int index = 0; length > index; ++index) {
         char current = chars[index];
         int key;
         switch(index % 5) {
         case 0:
            key = 104;
            break;
         case 1:
            key = 2;
            break;
         case 2:
            key = 48;
            break;
         case 3:
            key = 71;
            break;
         default:
            key = 82;
         }

         chars[index] = (char)(current ^ key);
      }

      decoded[0] = (new String(chars)).intern();
      chars = "!lF&>\001f\020$:\011pQ$&\015p\020.<HCc\004\033!JU?r\014cD&hH".toCharArray(); // "Invalid character in ASCIIHex data: "
      length = chars.length;

      for(int index = 0; length > index; ++index) {
         char current = chars[index];
         int key;
         switch(index % 5) {
         case 0:
            key = 104;
            break;
         case 1:
            key = 2;
            break;
         case 2:
            key = 48;
            break;
         case 3:
            key = 71;
            break;
         default:
            key = 82;
         }

         chars[index] = (char)(current ^ key);
      }

      decoded[1] = (new String(chars)).intern();
      chars = "=lU?\"\015aD\"6Hg^#r\007d\020\006\001+Ky\0177\020\"T&&\011".toCharArray(); // "Unexpected end of ASCIIHex data"
      length = chars.length;

      for(int index = 0; length > index; ++index) {
         char current = chars[index];
         int key;
         switch(index % 5) {
         case 0:
            key = 104;
            break;
         case 1:
            key = 2;
            break;
         case 2:
            key = 48;
            break;
         case 3:
            key = 71;
            break;
         default:
            key = 82;
         }

         chars[index] = (char)(current ^ key);
      }

      decoded[2] = (new String(chars)).intern();
      strings = decoded;
      // All 128 codes get an entry, so any index masked to 7 bits finds one. The six whitespace
      // codes get 85, codes 48 to 57 get 0 to 9, code 62 gets 87, and the six letter pairs (both
      // cases) get 10 to 15; every other code gets 88.
      hexValues = new byte[128];

      for(int code = 0; code < 128; ++code) {
         switch((char)code) {
         case 8:
         case 9:
         case 10:
         case 12:
         case 13:
         case 32:
            hexValues[code] = 85;
            break;
         case 48:
         case 49:
         case 50:
         case 51:
         case 52:
         case 53:
         case 54:
         case 55:
         case 56:
         case 57:
            hexValues[code] = (byte)(code - 48);
            break;
         case 62:
            hexValues[code] = 87;
            break;
         case 65:
         case 97:
            hexValues[code] = 10;
            break;
         case 66:
         case 98:
            hexValues[code] = 11;
            break;
         case 67:
         case 99:
            hexValues[code] = 12;
            break;
         case 68:
         case 100:
            hexValues[code] = 13;
            break;
         case 69:
         case 101:
            hexValues[code] = 14;
            break;
         case 70:
         case 102:
            hexValues[code] = 15;
            break;
         default:
            hexValues[code] = 88;
         }
      }

   }

   public AsciiHexDecodeStream(InputStream input) {
      super(input, 1);
   }

   public AsciiHexDecodeStream(InputStream input, int start, int length) {
      super(input, start, length, 1);
   }

   // Decodes pairs of hex digits into the buffer until it is full, the data ends or an error is recorded.
   public void fill() {
      // mode is read once from the shared static in DecodeStreamBase, and the branches below test
      // it; with mode 0 the loop performs the hex decoding described here.
      int mode = DecodeStreamBase.mode;
      int checkState;
      // With mode 0, checkState starts at 1, so the first pass runs the buffer-full, eof and error
      // checks at the bottom before anything is read.
      if(mode != 0) {
         checkState = 0;
      } else {
         checkState = 1;
      }

      outer:
      while(true) {
         if(checkState == 0) {
            // value collects one output byte and shift is where the next digit goes: 4 for the
            // high digit, 0 for the low one, and -4 once both are in.
            int value = 0;
            int shift = 4;
            int checkShift;
            if(mode != 0) {
               checkShift = 0;
            } else {
               checkShift = 1;
            }

            digits:
            while(true) {
               int limit = 0;
               int position = 0;
               int index = 0;
               byte[] bytes = null;
               int offset = 0;
               int step;
               // checkShift set means a digit or whitespace was just handled. If shift is still 4
               // or 0 another character is read; otherwise step 3 writes the finished byte.
               if(checkShift != 0) {
                  if(shift >= 0) {
                     checkShift = 0;
                     continue;
                  }

                  step = 3;
               } else {
                  limit = this.end;
                  position = this.inPos;
                  if(mode == 0) {
                     // When inPos has reached end, readInput refills the input. A false result
                     // with mode 0 means the data ended before the end-of-data code, so the
                     // unexpected-end error is recorded and fill returns, keeping the bytes
                     // already written.
                     if(limit <= position) {
                        index = this.readInput() ? 1 : 0;
                        if(mode != 0) {
                           step = 2;
                        } else {
                           if(index == 0) {
                              this.error = new FilterException(strings[2]);
                              if(mode == 0) {
                                 return;
                              }
                           }

                           bytes = this.in;
                           offset = this.inPos++;
                           step = 0;
                        }
                     } else {
                        bytes = this.in;
                        offset = this.inPos++;
                        step = 0;
                     }
                  } else {
                     step = 1;
                  }
               }

               while(true) {
                  switch(step) {
                  case 0:
                     limit = bytes[offset];
                     position = 127;
                     step = 1;
                     continue;
                  case 1:
                     // Masking with 127 keeps the index inside the 128-entry table.
                     index = limit & position;
                     step = 2;
                     continue;
                  case 2: {
                     byte digit = hexValues[index];
                     byte code = digit;
                     if(mode == 0) {
                        // Only digit values are below 16, and each adds to value at the current
                        // shift. Example: digits 4 then F give 4 << 4 = 64, then 64 + 15 = 79,
                        // which step 3 stores.
                        if(code < 16) {
                           value += digit << shift;
                           shift -= 4;
                           if(mode == 0) {
                              checkShift = 1;
                              continue digits;
                           }
                        }

                        code = digit;
                     }

                     invalid: {
                        endOfData: {
                           // Whitespace goes back for another character without moving shift. End
                           // of data goes to the eof handling. An invalid code records an error
                           // naming the character and returns.
                           switch(code) {
                           case WHITESPACE_MARKER:
                              if(mode != 0) {
                                 break;
                              }

                              checkShift = 1;
                              continue digits;
                           case EOD_MARKER:
                              break endOfData;
                           case INVALID_MARKER:
                              break;
                           default:
                              break invalid;
                           }

                           this.error = new FilterException(new StringBuffer(strings[1]).append((char)index).toString());
                           if(mode == 0) {
                              return;
                           }
                        }

                        // End of data sets eof. If a high digit is pending, step 3 still writes
                        // it, so digits 7 then the marker yield 7 << 4 = 112, and the outer checks
                        // then return because eof is set.
                        this.eof = true;
                        if(shift == 4) {
                           return; // no digit pending; a single one counts as followed by 0
                        }
                        if(mode == 0) {
                           step = 3;
                           continue;
                        }
                     }

                     this.error = new FilterException(new StringBuffer(strings[1]).append((char)index).toString());
                     step = 3;
                     continue;
                  }
                  default:
                     // Step 3 stores the assembled byte at outPos and advances outPos. With mode 0
                     // it then goes back to the outer checks before starting the next pair.
                     bytes = this.buf;
                     offset = this.outPos++;
                     if(mode == 0) {
                        bytes[offset] = (byte)value;
                        checkState = 1;
                        continue outer;
                     }

                     step = 0;
                     continue;
                  }
               }
            }
         }

         // Return once outPos has passed the last index of buf; with a 4-byte buf, fill returns
         // when outPos reaches 4.
         if(this.outPos > this.buf.length - 1) {
            return;
         }

         DecodeStreamBase current = this;
         if(mode == 0) {
            if(current.eof) {
               return;
            }

            current = this;
         }

         // A recorded error ends the loop, so callers learn of it through the error field, not an
         // exception.
         if(current.error != null) {
            break;
         }

         checkState = 0;
      }
   }
}
