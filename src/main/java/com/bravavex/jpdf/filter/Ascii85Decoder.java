/*
 * Decodes ASCII85 text from an input stream into bytes, one group of up to five digits at a time.
 * The static setup builds a character classification table and per-position digit multiple tables.
 * fill() reads characters through decodeTable, collects digits in digitBuffer, sums them with the
 * power tables and writes up to four bytes into the base class's output buffer. Decoding stops at
 * the tilde-greater-than end marker, at the end of input, or at the first error, which is stored
 * in the error field rather than thrown.
 */
package com.bravavex.jpdf.filter;

import java.io.InputStream;

final class Ascii85Decoder extends DecodeStreamBase
{
	/**
	 * Marks sit above the digit range 0 to 84, so fill() treats any table value below 85 as a
	 * digit.
	 */
	private static final int WHITESPACE_MARK = 85;
	private static final int Z_MARK = 86;
	private static final int TILDE_MARK = 87;
	private static final int INVALID_MARK = 88;

	private static byte[] decodeTable;
	
	/**
	 * Tables are indexed by digit 0 to 84. Only the 85^4 table needs long, since 84 * 85^4 =
	 * 4,386,226,500 exceeds int, while 84 * 85 = 7140 still fits a short.
	 */
	private static long[] quadPowers;
	private static int[] cubePowers;
	private static int[] squarePowers;
	private static short[] linearPowers;

	/**
	 * Unfilled slots stay zero, so a short group sums as if padded with zero digits.
	 */
	private int digitBuffer[] = new int[5];
	
	private static final String[] errorMessages;
	
	static
	{
		errorMessages = new String[]
		{
			unmask("q\014j]<8\005$\0310v\027#]\024\0055\0044mcV*\017:#\006"), // "'z' inside an ASCII85 group"
			unmask("\037\030;\0349?\022m\036=7\004,\036!3\004m\024;v7\036>\034\037Nx]17\002,"), // "Invalid character in ASCII85 data"
			unmask("\005\037#\03293V)\0242?\002m\024;v\002%\030u0\037#\0349v7\036>\034\037Nx]2$\0318\015"), // "Single digit in the final ASCII85 group"
			unmask("\027%\0164\034nCm\032\'9\003=]#7\0328\030u9\0039]:0V?\034;1\023"), // "ASCII85 group value out of range"
			unmask("\037\030;\0349?\022m<\006\025?\004E`v\023#\031u9\020m\0314\"\027m\0204$\035(\017"), // "Invalid ASCII85 end of data marker"
			unmask("\003\030(\005%3\0259\0301v\023#\031u9\020m<\006\025?\004E`v\022,\0114") // "Unexpected end of ASCII85 data"
		};
		
		decodeTable = new byte[128];

		for(int i = 0; i < decodeTable.length; i++)
		{
			switch((char)i)
			{
			case 0x08:
			case 0x09:
			case 0x0A:
			case 0x0C:
			case 0x0D:
			case 0x20:
				decodeTable[i] = WHITESPACE_MARK;
				break;
			case 'z':
				decodeTable[i] = Z_MARK;
				break;
			case '~':
				decodeTable[i] = TILDE_MARK;
				break;
			default:
				// Characters '!' through 'u' become digits 0 to 84, and every other character not
				// listed above is invalid.
				if(i >= 33 && i <= 117)
					decodeTable[i] = (byte)(i - '!');
				else
					decodeTable[i] = INVALID_MARK;
				break;
			}
		}
		
		// each table holds the digit multiplied by 85^4, 85^3, 85^2 and 85
		quadPowers = new long[85];
		cubePowers = new int[85];
		squarePowers = new int[85];
		linearPowers = new short[85];

		long quadPower = 0;
		int cubePower = 0;
		int squarePower = 0;
		short linearPower = 0;

		for(int i = 0; i < quadPowers.length; i++)
		{
			quadPowers[i] = quadPower;
			quadPower += 85L * 85 * 85 * 85;
			cubePowers[i] = cubePower;
			cubePower += 85 * 85 * 85;
			squarePowers[i] = squarePower;
			squarePower += 85 * 85;
			linearPowers[i] = linearPower;
			linearPower += 85;
		}
	}

	// XORs the characters with a repeating five-value key
	private static String unmask(String masked)
	{
		char[] chars = masked.toCharArray();

		for(int i = 0; i < chars.length; i++)
		{
			int key;

			switch(i % 5)
			{
			case 0:
				key = 86;
				break;
			case 1:
				key = 118;
				break;
			case 2:
				key = 77;
				break;
			case 3:
				key = 125;
				break;
			default:
				key = 85;
				break;
			}

			chars[i] = (char)(chars[i] ^ key);
		}

		return new String(chars).intern();
	}

	
	public Ascii85Decoder(InputStream input)
	{
		super(input, 4);
	}
	
	public Ascii85Decoder(InputStream input, int inputBufferSize, int outputBufferSize)
	{
		super(input, inputBufferSize, outputBufferSize, 4);
	}

	
	public void fill()
	{
		while(true)
		{
			// Stops before a group if fewer than four output slots remain, since a full group
			// writes four bytes; also stops after the end marker or any error.
			if(outPos > buf.length - 4 ||
				eof || error != null)
				return;

			int digitCount = 0;
			int currentDigit;

			for(int i = 0; i < 5; i++)
				digitBuffer[i] = 0;

			// collect the digits of one group
			groupLoop:
			while(digitCount < 5)
			{
				if(end <= inPos)
				{
					if(!readInput())
					{
						error = new FilterException(errorMessages[5]);
						return;
					}
				}
				// Only the low seven bits index the 128-entry table.
				currentDigit = decodeTable[in[inPos++] & 0x7f];

				if(currentDigit < WHITESPACE_MARK)
				{
					digitBuffer[digitCount++] = currentDigit;
					continue;
				}

				switch(currentDigit)
				{
				case WHITESPACE_MARK:
					break;
				case Z_MARK:
					// 'z' is accepted only at the start of a group; digitCount 5 with all-zero
					// digits then writes four zero bytes.
					if(digitCount != 0)
						error = new FilterException(errorMessages[0]);
					else
						digitCount = 5;
					break groupLoop;
				// '~' must be followed by '>', and the end flag is set either way. Digits gathered
				// before the marker are still decoded below as a final partial group.
				case TILDE_MARK:
					int nextCurrent;

					if(end <= inPos)
					{
						if(!readInput())
						{
							error = new FilterException(errorMessages[4]);
							break groupLoop;
						}
						nextCurrent = in[inPos++] & 255;
					}
					else
					{
						nextCurrent = in[inPos++] & 255;
					}

					if(nextCurrent != '>')
						error = new FilterException(errorMessages[4]);

					eof = true;
					break groupLoop;
				default:
					error = new FilterException(errorMessages[1]);
					break groupLoop;
				}
			}

			// decode the stored digits
			long ascii85Value = quadPowers[digitBuffer[0]] +
				cubePowers[digitBuffer[1]] +
				squarePowers[digitBuffer[2]] +
				linearPowers[digitBuffer[3]] +
				digitBuffer[4];

			// Five digits can reach 85^5 - 1 = 4,437,053,124, which is above the 32-bit maximum.
			// Zeroing digitCount makes the switch write nothing for such a group.
			if(ascii85Value > 0x00000000FFFFFFFFL)
			{
				error = new FilterException(errorMessages[3]);
				digitCount = 0;
			}

			// A group of n digits yields n - 1 bytes. Before the top bytes are taken, the value is
			// raised by 0xFF, 0xFFFF or 0xFFFFFF to cover the zero-padded lower digits. A count of
			// zero writes nothing.
			switch(digitCount)
			{
			case 5:
				buf[outPos++] = (byte)(ascii85Value >>> 24);
				buf[outPos++] = (byte)(ascii85Value >>> 16);
				buf[outPos++] = (byte)(ascii85Value >>> 8);
				buf[outPos++] = (byte)(ascii85Value);
				break;
			case 4:
				ascii85Value += 0xFF;
			
				buf[outPos++] = (byte)(ascii85Value >>> 24);
				buf[outPos++] = (byte)(ascii85Value >>> 16);
				buf[outPos++] = (byte)(ascii85Value >>> 8);
				break;
			case 3:
				ascii85Value += 0xFFFF;
			
				buf[outPos++] = (byte)(ascii85Value >>> 24);
				buf[outPos++] = (byte)(ascii85Value >>> 16);
				break;
			case 1:
				error = new FilterException(errorMessages[2]);
				// a single digit is reported, then written like a two-digit group
			case 2:
				buf[outPos++] = (byte)((ascii85Value + 0xFFFFFF) >>> 24);
				break;
			}
		}
	}
}
