package com.bravavex.jpdf.filter;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A Java implementation of the LZW algorithm, a dictionary-based method of data compression that
 * works by building a "dictionary" of commonly occurring strings, and then replacing later
 * occurrences of a string with a reference to its previous occurrence.
 *
 * <p>A single Decoder object can either compress or decompress; both compression and decompression
 * cannot take place on one instance simultaneously.
 */
final class Decoder {
  // this is how many bytes we've written
  private long bytesWritten;

  // this is the length of an original code string that hasn't yet
  // been completely stuffed into our data stream
  private int pendingLength;

  // this flag describes whether we're decompressing or compressing
  private boolean decoding;

  // This accepts an int has its lowest byte
  private void addTableEntry(int ch) {
    stringTable[nextCode] =
        ((prevCode << 20) & 0x0FFF00000) + ((stringTable[prevCode] & 0x0FFF00) + 256 + ch);

    if (decoding) {
      nextCode++;
    }

    if (nextCode == codeLimit) {
      if (++bitWidth > MAX_BITS) {
        bitWidth = MAX_BITS;
      }

      codeMask = (1 << bitWidth) - 1;
      codeLimit = codeMask + 1 - earlyChange;
    }

    if (decoding == false) {
      nextCode++;
    }
  }

  private void resetTable(int codeSize) {
    initialCodeSize = codeSize;

    bitWidth = codeSize + 1;
    codeMask = (1 << bitWidth) - 1;
    codeLimit = codeMask + 1 - earlyChange;

    clearCode = (1 << codeSize);
    endCode = clearCode + 1;
    nextCode = clearCode + 2;
    prevCode = -1;
    pendingCode = -1;

    // each root entry has no prefix (0xFFF), a length of 1 and its own byte value;
    // the rest of the string table is not cleared
    for (int index = 0; index < nextCode; index++) {
      stringTable[index] = 0xFFF00100 + index;
    }

    // the whole hash table is cleared by zeroing its first 32 slots
    // and then doubling the cleared area
    for (int index = 0; index < 32; index++) {
      hashTable[index] = 0;
    }

    System.arraycopy(hashTable, 0, hashTable, 32, 32);
    System.arraycopy(hashTable, 0, hashTable, 64, 64);
    System.arraycopy(hashTable, 0, hashTable, 128, 128);
    System.arraycopy(hashTable, 0, hashTable, 256, 256);
    System.arraycopy(hashTable, 0, hashTable, 512, 512);
    System.arraycopy(hashTable, 0, hashTable, 1024, 1024);
    System.arraycopy(hashTable, 0, hashTable, 2048, 2048);
    System.arraycopy(hashTable, 0, hashTable, 4096, 4096);
  }

  private void writeCode() throws IOException {
    // write the code of the string still being matched, if any
    if (prevCode != -1) {
      bitBuffer = (bitBuffer << bitWidth) + prevCode;
      bitCount += bitWidth;

      while (bitCount >= 8) {
        bitCount -= 8;
        output.write((byte) (bitBuffer >> bitCount));
        bytesWritten++;
      }

      // advance the table the way the decoder will before it reads the end code
      addTableEntry(0);
    }

    // then the end code and whatever bits are left over
    bitBuffer = (bitBuffer << bitWidth) + endCode;
    bitCount += bitWidth;

    while (bitCount >= 8) {
      bitCount -= 8;
      output.write((byte) (bitBuffer >> bitCount));
      bytesWritten++;
    }

    if (bitCount == 0) {
      return;
    }

    output.write((byte) (bitBuffer << 8 - bitCount));
    bytesWritten++;
  }

  private int findEntry(int index) {
    int column = index << 5;

    while (true) {
      // probe the hash table with a step of prevCode + 1
      column += prevCode + 1;

      while (column >= HASH_MASK) {
        column -= HASH_MASK;
      }

      short code = hashTable[column];

      if (code == 0) {
        // we found an empty slot; the caller will add the
        // new string to the table as nextCode
        hashTable[column] = (short) nextCode;

        return -1;
      }

      int entry = stringTable[code];

      // the byte is in the lowest 8 bits, the prefix code in the upper 12 bits
      if ((entry & 0x00FF) == index && (entry >>> 20) == prevCode) {
        return code;
      }
    }
  }

  protected void encodeByte(int ch) throws IOException {
    if (ch == -1) {
      // -1 ends the stream
      writeCode();
    } else if (prevCode == -1) {
      // this is the first char in the string table
      // (it's handled differently)

      prevCode = ch;
    } else {
      int column = findEntry(ch);

      // check to see whether we found a match ...

      if (column != -1) {
        // the code for the current match should now
        // be the previous code; however, don't add
        // the current character to the dictionary
        // until we find a non-matching string

        prevCode = column;
      } else {
        // we've got a pending code to add to the stream
        // and a pending entry to add to the dictionary

        bitBuffer = (bitBuffer << bitWidth) + prevCode;
        bitCount += bitWidth;

        while (bitCount >= 8) {
          bitCount -= 8;
          output.write((byte) (bitBuffer >> bitCount));
          bytesWritten++;
        }

        if (nextCode < 4093) {
          addTableEntry(ch);
        } else {
          // the table is full: write a clear code and start over
          bitBuffer = (bitBuffer << bitWidth) + clearCode;
          bitCount += bitWidth;

          while (bitCount >= 8) {
            bitCount -= 8;
            output.write((byte) (bitBuffer >> bitCount));
            bytesWritten++;
          }

          resetTable(initialCodeSize);
        }

        // put the current character in the previous
        // code so that we can keep pushing matches

        prevCode = ch;
      }
    }
  }

  /**
   * Sets the value subtracted from the table size when deciding at which code the code width
   * grows. The default is 1.
   */
  protected void setEarlyChange(int value) {
    earlyChange = value;
    codeLimit = codeMask + 1 - earlyChange;
  }

  protected long getBytesWritten() {
    return bytesWritten;
  }

  /** Instantiates this code to compress out onto the specified stream. */
  public Decoder(OutputStream output) {
    this(false);

    this.output = output;
  }

  /**
   * Instantiates this code to read compressed input from the specified stream
   *
   * @param input An ObjectStream containing LZW-compressed data.
   */
  public Decoder(InputStream input) {
    this(true);

    this.input = (ObjectStream) input;
  }

  /** Sets up the tables for decompressing or compressing. */
  private Decoder(boolean decoding) {
    this.decoding = decoding;

    // set the default for the "early change" value
    earlyChange = 1;

    // init the bit buffer
    bitCount = 0;
    bitBuffer = 0;

    // string table
    stringTable = new int[MAX_ENTRIES + 1];

    // hash table for encoding
    hashTable = new short[MAX_ENTRIES * 2];

    // code size for the initial table
    resetTable(8);
  }

  private static final int MAX_BITS = 12;
  private static final int MAX_ENTRIES = 1 << MAX_BITS;
  private static final int HASH_MASK = (1 << (MAX_BITS + 1)) - 1;

  private short[] hashTable;
  private int[] stringTable;
  private int earlyChange;
  private int initialCodeSize;
  private int clearCode;
  private int endCode;
  private int codeMask;
  private int nextCode;
  private int prevCode;
  private int pendingCode;
  private int bitWidth;
  private int codeLimit;
  private int bitCount;
  private int bitBuffer;
  private ObjectStream input;
  private OutputStream output;

  /**
   * Decompresses into the elements <code>offset</code> through <code>offset + count - 1</code> of
   * the given byte array.
   *
   * @param bytes The array to decompress into.
   * @param offset The first location to decompress into.
   * @param count The maximum number of bytes to decompress.
   * @return The actual number of bytes decompressed, which is less than <code>count</code> once
   *     the end of the compressed stream has been reached
   */
  protected int decodeInto(byte[] bytes, int offset, int count) {
    int length = 0;

    // we'll bust out of this as soon as we've hit
    // the end of the Lempel-Ziv compressed stream
    // or met the requested byte range size
    while (count > 0) {
      if (pendingCode < 0) {
        // shift enough bits for the next code into the buffer
        while (bitCount < bitWidth) {
          int value;

          if ((bitCount <= 8) && ((value = input.readUInt24()) >= 0)) {
            bitBuffer = (bitBuffer << 24) + value;
            bitCount += 24;
          } else if ((value = input.readUShort()) >= 0) {
            bitBuffer = (bitBuffer << 16) + value;
            bitCount += 16;
          } else if ((value = input.readByte()) >= 0) {
            bitBuffer = (bitBuffer << 8) + value;
            bitCount += 8;
          } else {
            // out of input: make the next code the end code
            bitBuffer = endCode;
            bitCount = bitWidth;
          }
        }

        bitCount -= bitWidth;

        int code = (bitBuffer >> bitCount) & codeMask;

        if (code == endCode) {
          pendingCode = endCode;

          // tell our caller how much we wrote
          return (length);
        }

        if (code == clearCode) {
          // this code's a signal that we must reset the string table
          resetTable(initialCodeSize);
          continue;
        }

        int prefix = code;

        if (code >= nextCode) {
          if (code > nextCode) {
            // not a valid code: stop as at the end of the stream
            pendingCode = endCode;
            return (length);
          }

          // the code is the one about to be added, so its first
          // byte is the first byte of the previous string
          prefix = prevCode;
        }

        if (nextCode < MAX_ENTRIES && prevCode >= 0) {
          // add the previous string plus the first byte of this one
          int entry = stringTable[prefix];

          while ((entry >>> 20) != 0xfff) {
            entry = stringTable[entry >>> 20];
          }

          addTableEntry(entry & 0xff);
        }

        int stringLength = stringTable[code] >> 8 & 0xfff;

        if (stringLength <= count) {
          prevCode = code;

          count -= stringLength;
          length += stringLength;
          pendingCode = -1;

          offset += stringLength;

          // each entry points back to its prefix, so the
          // string is written from its last byte backwards
          int position = offset;
          int entry = stringTable[code];

          while (stringLength-- > 1) {
            bytes[--position] = (byte) entry;
            entry = stringTable[entry >>> 20];
          }

          bytes[--position] = (byte) entry;
          continue;
        }

        // the string doesn't fit: keep it pending
        prevCode = code;
        pendingCode = code;
        pendingLength = stringLength;
      } else if (pendingCode == endCode) {
        return (length);
      }

      // write as much of the pending string as fits
      int written = pendingLength;

      if (written > count) {
        written = count;
      }

      pendingLength -= written;
      count -= written;
      length += written;

      // skip the tail of the string that stays pending
      int entry = stringTable[pendingCode];

      for (int skip = pendingLength; skip > 0; skip--) {
        entry = stringTable[entry >>> 20];
      }

      offset += written;

      int position = offset;

      while (written-- > 1) {
        bytes[--position] = (byte) entry;
        entry = stringTable[entry >>> 20];
      }

      bytes[--position] = (byte) entry;

      if (pendingLength == 0) {
        pendingCode = -1;
      }
    }

    return (length); // tell our caller how much we wrote
  }
}
