/*
 * Maps stream filter names to decoding input streams and encoding output streams through one
 * shared instance. decodeStream wraps the stream's raw data and applies each filter in its Filter
 * entry in turn, pairing each with the matching DecodeParms entry, so each decoder reads the
 * previous one's output. encodeStream builds the same kind of chain over a ChunkOutputStream that
 * writes into the stream's data. A Predictor is looked up first in the per-filter parameters and
 * then in the stream dictionary; a value other than 1 adds one more wrapper. Unknown names decode
 * to an empty stream after a log message, while encoding with an unknown or unsupported name
 * throws PdfException.
 */
package com.bravavex.jpdf.filter;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.messages.ErrorMessage;
import com.bravavex.jpdf.model.NullObject;
import com.bravavex.jpdf.model.PdfArray;
import com.bravavex.jpdf.model.PdfDictionary;
import com.bravavex.jpdf.model.PdfName;
import com.bravavex.jpdf.model.PdfNames;
import com.bravavex.jpdf.model.PdfNumber;
import com.bravavex.jpdf.model.PdfObject;
import com.bravavex.jpdf.model.PdfStream;
import com.bravavex.util.ByteBufferInputStream;
import com.bravavex.util.ByteBuilder;
import com.bravavex.util.ChunkOutputStream;
import com.bravavex.util.DebugLog;

import java.io.FilterInputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class FilterFactory {

   /**
    * The one shared object, created at the end of the static block, after the messages it uses
    * exist.
    */
   private static final FilterFactory instance;
   /**
    * Messages for logging and exceptions. Entries 0 and 1 serve the unknown-filter log when
    * decoding, entry 2 the unknown-filter error when encoding, and entries 3 and 4 surround the
    * filter name for unsupported encoders.
    */
   private static final String[] strings;

   static {
      // Each message is rebuilt by XORing every character with a key picked by its index modulo 5;
      // the array positions are the ones the methods below index.
      String[] decoded = new String[5];
      char[] chars = "?\003dSi\035\003/[o\006\031jO<J".toCharArray(); // "Unknown filter: "
      int length = chars.length;

      for(int index = 0; length > index; ++index) {
         char current = chars[index];
         int key;
         switch(index % 5) {
         case 0:
            key = 106;
            break;
         case 1:
            key = 109;
            break;
         case 2:
            key = 15;
            break;
         case 3:
            key = 61;
            break;
         default:
            key = 6;
         }

         chars[index] = (char)(current ^ key);
      }

      decoded[0] = (new String(chars)).intern();
      chars = ",\004cIc\030+n^r\005\037v".toCharArray(); // "FilterFactory"
      length = chars.length;

      for(int index = 0; length > index; ++index) {
         char current = chars[index];
         int key;
         switch(index % 5) {
         case 0:
            key = 106;
            break;
         case 1:
            key = 109;
            break;
         case 2:
            key = 15;
            break;
         case 3:
            key = 61;
            break;
         default:
            key = 6;
         }

         chars[index] = (char)(current ^ key);
      }

      decoded[1] = (new String(chars)).intern();
      chars = ")\014aSi\036MjSe\005\011j\035q\003\031g\035s\004\006aRq\004MiTj\036\010}\035".toCharArray(); // "Cannot encode with unknown filter "
      length = chars.length;

      for(int index = 0; length > index; ++index) {
         char current = chars[index];
         int key;
         switch(index % 5) {
         case 0:
            key = 106;
            break;
         case 1:
            key = 109;
            break;
         case 2:
            key = 15;
            break;
         case 3:
            key = 61;
            break;
         default:
            key = 6;
         }

         chars[index] = (char)(current ^ key);
      }

      decoded[2] = (new String(chars)).intern();
      chars = "/\003lRb\003\003h\035q\003\031g\035".toCharArray(); // "Encoding with "
      length = chars.length;

      for(int index = 0; length > index; ++index) {
         char current = chars[index];
         int key;
         switch(index % 5) {
         case 0:
            key = 106;
            break;
         case 1:
            key = 109;
            break;
         case 2:
            key = 15;
            break;
         case 3:
            key = 61;
            break;
         default:
            key = 6;
         }

         chars[index] = (char)(current ^ key);
      }

      decoded[3] = (new String(chars)).intern();
      chars = "J\004|\035h\005\031/Ns\032\035`Or\017\011".toCharArray(); // " is not supported"
      length = chars.length;

      for(int index = 0; length > index; ++index) {
         char current = chars[index];
         int key;
         switch(index % 5) {
         case 0:
            key = 106;
            break;
         case 1:
            key = 109;
            break;
         case 2:
            key = 15;
            break;
         case 3:
            key = 61;
            break;
         default:
            key = 6;
         }

         chars[index] = (char)(current ^ key);
      }

      decoded[4] = (new String(chars)).intern();
      strings = decoded;
      instance = new FilterFactory();
   }

   public static FilterFactory getInstance() {
      return instance;
   }


   /**
    * Private, so getInstance is the only way to obtain the object.
    */
   private FilterFactory() {
   }

   // Looks the key up in the decode parameters first, then in the stream dictionary.
   private PdfObject resolveDecodeParam(PdfStream stream, PdfDictionary params, PdfName key) throws PdfException, IOException {
      int mode = DecodeStreamBase.mode;
      // Example: if params holds a Predictor, that entry wins. If params is null or gives null for
      // the key, the result is whatever the stream dictionary returns for the same key.
      PdfObject result = null;
      PdfObject current = params;
      if(mode == 0) {
         if(current != null) {
            current = params.get(key);
            result = current;
         }
      } else {
         result = current;
      }

      PdfObject value = result;
      if(mode == 0) {
         if(value == null) {
            result = stream.get(key);
         }

         value = result;
      }

      return value;
   }

   /**
    * Wraps input in the decoder for one filter name. The name is compared with sameHash against
    * each known name in a fixed order, and params may be null.
    */
   private InputStream applyDecodeFilter(PdfStream stream, PdfName filter, PdfDictionary params, InputStream input) throws PdfException, IOException {
      int mode = DecodeStreamBase.mode;
      boolean matches = filter.sameHash(PdfNames.FLATE_DECODE);
      if(mode == 0) {
         if(matches) {
            FilterInputStream decoded = new FlateInputStream(input);
            // A Predictor, if present, must be a PdfNumber. If it is absent or 1, the plain Flate
            // stream is returned; any other value adds a DecodingStream built from the same stream
            // and params.
            PdfNumber predictor = (PdfNumber)this.resolveDecodeParam(stream, params, PdfNames.PREDICTOR);
            if(mode == 0) {
               if(predictor == null) {
                  return decoded;
               }
            }

            if(predictor.intValue() != 1) {
               decoded = new DecodingStream(decoded, stream, params);
            }

            return decoded;
         }

         matches = filter.sameHash(PdfNames.CRYPT);
      }

      if(mode == 0) {
         // Crypt returns input unchanged, so no decoding is done for it here.
         if(matches) {
            return input;
         }

         matches = filter.sameHash(PdfNames.ASCII85_DECODE);
      }

      // Both the full and the short ASCII85 name break out of this block to the Ascii85Decoder
      // built at the end.
      ascii85: {
         if(mode == 0) {
            if(matches) {
               break ascii85;
            }

            matches = filter.sameHash(PdfNames.ASCII85_DECODE_SHORT);
         }

         if(mode == 0) {
            if(matches) {
               break ascii85;
            }

            matches = filter.sameHash(PdfNames.ASCII_HEX_DECODE);
         }

         if(mode == 0) {
            if(matches) {
               return new AsciiHexDecodeStream(input);
            }

            matches = filter.sameHash(PdfNames.RUN_LENGTH_DECODE);
         }

         if(mode == 0) {
            if(matches) {
               return new RunLengthStream(input);
            }

            matches = filter.sameHash(PdfNames.DCT_DECODE);
         }

         if(mode == 0) {
            if(matches) {
               return new DctDecodeStream(input);
            }

            matches = filter.sameHash(PdfNames.LZW_DECODE);
         }

         if(mode == 0) {
            if(matches) {
               // The LZW_DECODE name builds an ObjectStream and then takes the same Predictor path
               // as Flate.
               DecodeStreamBase decoded = new ObjectStream(input, stream, params);
               PdfNumber predictor = (PdfNumber)this.resolveDecodeParam(stream, params, PdfNames.PREDICTOR);
               if(mode == 0) {
                  if(predictor == null) {
                     return decoded;
                  }
               }

               if(predictor.intValue() != 1) {
                  decoded = new DecodingStream(decoded, stream, params);
               }

               return decoded;
            }

            matches = filter.sameHash(PdfNames.CCITT_FAX_DECODE);
         }

         if(mode == 0) {
            if(matches) {
               return new CcittFaxDecodeStream(input, stream, params);
            }

            matches = filter.sameHash(PdfNames.JBIG2_DECODE);
         }

         if(mode == 0) {
            if(matches) {
               // JBIG2 adds an unsupported-filter warning to the document and yields an empty
               // stream, so reading continues without image data.
               stream.getDocument().addWarning(ErrorMessage.UNSUPPORTED_FILTER);
               return EmptyInputStream.INSTANCE;
            }

            matches = filter.sameHash(PdfNames.JPX_DECODE);
         }

         // JPX passes input through undecoded.
         if(matches) {
            return input;
         }

         // An unrecognized name is logged with the filter appended and yields an empty stream
         // instead of an exception.
         DebugLog.logMessage(strings[1], new StringBuffer(strings[0]).append(filter).toString());
         return EmptyInputStream.INSTANCE;
      }

      return new Ascii85Decoder(input);
   }

   /**
    * Returns a stream of the stream's content after every filter in Filter has been applied.
    */
   public InputStream decodeStream(PdfStream stream) throws PdfException, IOException {
      int mode = DecodeStreamBase.mode;
      PdfObject filters = stream.getFilter();
      if(filters != null) {
         // The raw data is wrapped once. Each filter then wraps the previous result, so reading
         // the final stream pulls data through the first filter in the array first.
         InputStream result = new ByteBufferInputStream(stream.getData());
         PdfObject filterObject = filters;
         if(mode == 0) {
            if(PdfName.isName(filterObject)) {
               // A single filter name takes DecodeParms as one dictionary, which may be null.
               return this.applyDecodeFilter(stream, (PdfName)filters, (PdfDictionary)stream.getDecodeParms(), result);
            }
         }

         // In the array form, the casts require Filter to be an array and DecodeParms to be an
         // array or absent.
         PdfArray filterArray = (PdfArray)filterObject;
         PdfArray paramsArray = (PdfArray)stream.getDecodeParms();
         int index = 0;
         boolean checkBounds;
         if(mode != 0) {
            checkBounds = false;
         } else {
            checkBounds = true;
         }

         while(true) {
            if(checkBounds) {
               // Example: Filter [A B] runs A over the raw bytes and B over A's output, and the
               // B-wrapped stream is returned once index reaches 2.
               if(index >= filterArray.size()) {
                  return result;
               }

               checkBounds = false;
               continue;
            }

            PdfName filter = (PdfName)filterArray.get(index);
            PdfDictionary params = null;
            // Parameters for filter i come from DecodeParms element i. A missing array, a missing
            // element or a null object all leave params null, so resolveDecodeParam falls back to
            // the stream dictionary.
            PdfObject entry = paramsArray;
            lookup: {
               if(mode == 0) {
                  if(entry == null) {
                     break lookup;
                  }

                  entry = paramsArray.get(index);
               }

               if(mode == 0) {
                  if(entry == null) {
                     break lookup;
                  }
               }

               if(mode == 0) {
                  if(!NullObject.isNullObject(entry)) {
                     params = (PdfDictionary)entry;
                  }
               } else {
                  params = (PdfDictionary)entry;
               }
            }

            result = this.applyDecodeFilter(stream, filter, params, result);
            ++index;
            checkBounds = true;
         }
      }

      // With no Filter, the raw data is returned as is, or the shared empty stream when the data
      // holds zero bytes.
      ByteBuilder data = stream.getData();
      if(data.getCount() > 0) {
         return new ByteBufferInputStream(data);
      }

      return EmptyInputStream.INSTANCE;
   }

   /**
    * The encoding counterpart of applyDecodeFilter: it wraps output in the encoder for one name.
    * Only the ASCII85, Flate, Crypt, ASCIIHex and RunLength branches return a stream; every other
    * name throws.
    */
   private OutputStream applyEncodeFilter(PdfStream stream, PdfName filter, PdfDictionary params, OutputStream output) throws PdfException, IOException {
      int mode = DecodeStreamBase.mode;
      boolean matches = filter.sameHash(PdfNames.ASCII85_DECODE);
      if(mode == 0) {
         if(matches) {
            return new Ascii85OutputStream(output);
         }

         matches = filter.sameHash(PdfNames.FLATE_DECODE);
      }

      if(mode == 0) {
         if(matches) {
            FilterOutputStream encoded = new FlateOutputStream(output);
            // As in decoding, a Predictor other than 1 wraps the Flate encoder once more, here in
            // an EncryptingOutputStream built from the same stream and params.
            PdfNumber predictor = (PdfNumber)this.resolveDecodeParam(stream, params, PdfNames.PREDICTOR);
            if(mode == 0) {
               if(predictor == null) {
                  return encoded;
               }
            }

            if(predictor.intValue() != 1) {
               encoded = new EncryptingOutputStream(encoded, stream, params);
            }

            return encoded;
         }

         matches = filter.sameHash(PdfNames.CRYPT);
      }

      if(mode == 0) {
         if(matches) {
            // Crypt returns output unchanged, so bytes go straight to the next stage.
            return output;
         }

         matches = filter.sameHash(PdfNames.ASCII_HEX_DECODE);
      }

      if(mode == 0) {
         if(matches) {
            return new AsciiHexOutputStream(output);
         }

         matches = filter.sameHash(PdfNames.RUN_LENGTH_DECODE);
      }

      if(mode == 0) {
         if(matches) {
            return new RunLengthOutputStream(output);
         }

         matches = filter.sameHash(PdfNames.DCT_DECODE);
      }

      if(mode == 0) {
         if(matches) {
            // DCT, LZW, CCITT fax, JBIG2 and JPX are known names but have no encoder; each throws
            // with the filter name between messages 3 and 4.
            throw new PdfException(new StringBuffer(strings[3]).append(filter).append(strings[4]).toString());
         }

         matches = filter.sameHash(PdfNames.LZW_DECODE);
      }

      if(mode == 0) {
         if(matches) {
            throw new PdfException(new StringBuffer(strings[3]).append(filter).append(strings[4]).toString());
         }

         matches = filter.sameHash(PdfNames.CCITT_FAX_DECODE);
      }

      if(mode == 0) {
         if(matches) {
            throw new PdfException(new StringBuffer(strings[3]).append(filter).append(strings[4]).toString());
         }

         matches = filter.sameHash(PdfNames.JBIG2_DECODE);
      }

      if(mode == 0) {
         if(matches) {
            throw new PdfException(new StringBuffer(strings[3]).append(filter).append(strings[4]).toString());
         }

         matches = filter.sameHash(PdfNames.JPX_DECODE);
      }

      if(matches) {
         throw new PdfException(new StringBuffer(strings[3]).append(filter).append(strings[4]).toString());
      }

      // Any other name throws with message 2 followed by the filter name.
      throw new PdfException(new StringBuffer(strings[2]).append(filter).toString());
   }

   /**
    * Returns the stream that unencoded content is written into; the encoded bytes reach the
    * stream's data through the ChunkOutputStream at the bottom of the chain.
    */
   public OutputStream encodeStream(PdfStream stream) throws PdfException, IOException {
      int mode = DecodeStreamBase.mode;
      ByteBuilder data = stream.getData();
      OutputStream result = new ChunkOutputStream(data, stream);
      PdfObject filters = stream.getFilter();
      PdfObject filterObject = filters;
      if(mode == 0) {
         // With no Filter, the bytes written go straight into the stream's data.
         if(filterObject == null) {
            ByteBuilder rawData = stream.getData();
            return new ChunkOutputStream(rawData, stream);
         }
      }

      if(mode == 0) {
         if(PdfName.isName(filterObject)) {
            return this.applyEncodeFilter(stream, (PdfName)filters, (PdfDictionary)stream.getDecodeParms(), result);
         }
      }

      PdfArray filterArray = (PdfArray)filterObject;
      // The casts require Filter to be an array and DecodeParms to be an array or absent, and
      // parameters are paired by index exactly as in decodeStream.
      PdfArray paramsArray = (PdfArray)stream.getDecodeParms();
      int index = 0;
      boolean checkBounds;
      if(mode != 0) {
         checkBounds = false;
      } else {
         checkBounds = true;
      }

      while(true) {
         if(checkBounds) {
            if(index >= filterArray.size()) {
               return result;
            }

            checkBounds = false;
            continue;
         }

         PdfName filter = (PdfName)filterArray.get(index);
         PdfDictionary params = null;
         PdfObject entry = paramsArray;
         lookup: {
            if(mode == 0) {
               if(entry == null) {
                  break lookup;
               }

               entry = paramsArray.get(index);
            }

            if(mode == 0) {
               if(entry == null) {
                  break lookup;
               }
            }

            if(mode == 0) {
               if(!NullObject.isNullObject(entry)) {
                  params = (PdfDictionary)entry;
               }
            } else {
               params = (PdfDictionary)entry;
            }
         }

         // Each filter wraps the previous result, so written bytes pass through the last filter in
         // the array first and the first filter last. That is the reverse of decodeStream's order,
         // so decoding with the same Filter array restores the bytes that were written.
         result = this.applyEncodeFilter(stream, filter, params, result);
         ++index;
         checkBounds = true;
      }
   }
}
