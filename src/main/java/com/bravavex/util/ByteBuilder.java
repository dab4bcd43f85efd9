package com.bravavex.util;

/**
 * A byte array with the same functionallity as <tt>StringBuffer</tt>. In
 * addition the buffer can be reused, and individual bytes can be modified.
 */

public final class ByteBuilder implements Cloneable {
	public static final ByteBuilder EMPTY;

	static {
		String encoded = "2\007W\017\001\005\027O\016&\002R\003\006&\036\031W\002c"; // "ByteBuilder, length "
		char[] chars = encoded.toCharArray();
		int length = chars.length;

		for (int i = 0; length > i; ++i) {
			char ch = chars[i];
			char key = 67;
			switch (i % 5) {
			case 0:
				key = 112;
				break;
			case 1:
				key = 126;
				break;
			case 2:
				key = 35;
				break;
			case 3:
				key = 106;
			}

			chars[i] = (char) (ch ^ key);
		}

		label = ((new String(chars)).intern());
		EMPTY = new ByteBuilder(1);
	}

	private static final String label;
	private byte[] buffer;
	private int count;


	/**
	 * Creates an empty byte array with room for 16 elements.
	 */
	public ByteBuilder() {
		this(16);
	}


	/**
	 * Creates a new byte builder that is initialized with the specified array.
	 * The count is initialized to the length of the specified array. Changes or
	 * appends to this object will affect the initial buffer.
	 *
	 * @param data the array to use as buffer
	 */
	public ByteBuilder(byte[] data) {
		count = data.length;
		buffer = data;
	}


	/**
	 * Copy constructor.
	 *
	 * @param source the object to copy
	 */
	public ByteBuilder(ByteBuilder source) {
		count = source.count;
		buffer = new byte[count];
		System.arraycopy(source.buffer, 0, buffer, 0, count);
	}


	/**
	 * Creates a byte array with the specified initial capacity.
	 *
	 * @param capacity the capacity of the array
	 */
	public ByteBuilder(int capacity) {
		buffer = new byte[capacity];
		count = 0;
	}


	/**
	 * Appends the specified byte to the array, enlarging the array as
	 * necessary.
	 *
	 * @param value the byte to add
	 */
	public ByteBuilder append(byte value) {
		int newCount = count + 1;
		if (DebugLog.guard == 0) {
			if (newCount > buffer.length) {
				ensureCapacity(newCount);
			}

			buffer[count++] = value;
		}

		return this;
	}


	/**
	 * Appends the specified bytes, enlarging the array as necessary.
	 *
	 * @param buff the buffer to append
	 */
	public ByteBuilder append(byte[] buff) {
		return append(buff, buff.length);
	}


	/**
	 * Appends <tt>length</tt> bytes from the specified array. If the array
	 * cannot hold <tt>length</tt> bytes, the array is enlarged and copied.
	 *
	 * @param buff the buffer to append
	 * @param length the number of bytes that will be appended
	 */
	public ByteBuilder append(byte[] buff, int length) {
		int newCount = count + length;
		if (DebugLog.guard == 0) {
			if (newCount > buffer.length) {
				ensureCapacity(newCount);
			}

			System.arraycopy(buff, 0, buffer, count, length);
			count = newCount;
		}

		return this;
	}


	/**
	 * Appends the specified byte array.
	 *
	 * @param source the bytes to append
	 */
	public ByteBuilder append(ByteBuilder source) {
		return append(source.buffer, source.count);
	}


	/**
	 * Appends the specified character.
	 *
	 * @param c the character to append
	 */
	public ByteBuilder append(char c) {
		return append((byte) c);
	}


	/**
	 * Appends the specified double.
	 *
	 * @param value the double to append
	 */
	public ByteBuilder append(double value) {
		return Math.rint(value) == value ? appendInt((int) value) : appendString(String.valueOf(value));
	}


	/**
	 * Appends the specified float.
	 *
	 * @param value the float to append
	 */
	public ByteBuilder append(float value) {
		return Math.rint(value) == value ? appendInt((int) value) : appendString(String.valueOf(value));
	}


	/**
	 * Appends the specified integer.
	 *
	 * @param value the integer to append
	 */
	public ByteBuilder appendInt(int value) {
		return appendString(String.valueOf(value));
	}


	/**
	 * Appends the specified long.
	 *
	 * @param value the long to append
	 */
	public ByteBuilder append(long value) {
		return appendString(String.valueOf(value));
	}


	/**
	 * Appends a short added to this array.
	 *
	 * @param value the value to append
	 */
	public ByteBuilder appendShort(short value) {
		append((byte) (value >> 8 & 255));
		append((byte) (value & 255));
		return this;
	}


	/**
	 * Appends the specified string.
	 *
	 * @param value the string to append
	 */
	public ByteBuilder appendString(String value) {
		int guard = DebugLog.guard;
		int pos = 0;
		boolean checking = guard == 0;

		while (true) {
			if (checking) {
				if (pos < value.length()) {
					checking = false;
					continue;
				}

				if (guard == 0) {
					return this;
				}
			} else {
				append((byte) value.charAt(pos));
			}

			++pos;
			checking = true;
		}
	}


	/**
	 * Appends the specified string.
	 *
	 * @param value the string to append
	 */
	public ByteBuilder append(StringBuffer value) {
		int guard = DebugLog.guard;
		int length = value.length();
		int pos = 0;
		boolean checking = guard == 0;

		while (true) {
			if (checking) {
				if (pos < length) {
					checking = false;
					continue;
				}

				if (guard == 0) {
					return this;
				}
			} else {
				append((byte) value.charAt(pos));
			}

			++pos;
			checking = true;
		}
	}


	/**
	 * Returns a copy of this buffer.
	 */
	public Object clone() {
		return new ByteBuilder(this);
	}


	/**
	 * Reallocates the array with room for at least <tt>size</tt> bytes. The
	 * capacity grows to twice the old length plus two, or to <tt>size</tt> if
	 * that is larger.
	 *
	 * @param size the minimum size of the array
	 */
	protected void ensureCapacity(int size) {
		int newSize = (buffer.length + 1) << 1;
		int length = size;
		if (DebugLog.guard == 0) {
			if (size > newSize) {
				newSize = size;
			}

			length = newSize;
		}

		byte[] newBuffer = new byte[length];
		System.arraycopy(buffer, 0, newBuffer, 0, count);
		buffer = newBuffer;
	}


	/**
	 * Returns the byte at the specified index.
	 *
	 * @param pos the position of the byte
	 */
	public byte byteAt(int pos) {
		return buffer[pos];
	}


	/**
	 * Exports the byte array.
	 *
	 * @return the byte array
	 */
	public byte[] toByteArray() {
		boolean normal = DebugLog.guard == 0;
		byte[] result = buffer;
		if (normal) {
			if (result.length != count) {
				result = new byte[count];
				System.arraycopy(buffer, 0, result, 0, count);
				buffer = result;
			}

			result = buffer;
		}

		return result;
	}


	/**
	 * Reads an integer from the specified position.
	 *
	 * @param pos the position where the integer starts
	 */
	public int readInt(int pos) {
		return (buffer[pos] & 255) << 24 | (buffer[pos + 1] & 255) << 16 | (buffer[pos + 2] & 255) << 8 |
				buffer[pos + 3] & 255;
	}


	/**
	 * Returns the buffer. The size of the buffer may not be equal to the
	 * length.
	 */
	public byte[] getBuffer() {
		return buffer;
	}


	/**
	 * Returns the position of the specified string. -1 is returned if the
	 * string is not found.
	 *
	 * @param pattern the sequence to search
	 */
	public int indexOf(String pattern) {
		int guard = DebugLog.guard;
		byte[] bytes = DigitFormatter.toBytes(pattern);
		int matched = 0;
		int pos = 0;
		boolean checking = guard == 0;

		while (true) {
			byte current;
			if (checking) {
				if (pos < count) {
					checking = false;
					continue;
				}

				current = -1;
				if (guard == 0) {
					return current;
				}
			} else {
				current = buffer[pos];
			}

			if (guard == 0) {
				if (current == bytes[matched]) {
					++matched;
					if (matched >= bytes.length) {
						return pos - matched + 1;
					}
				} else {
					// restart the comparison one byte after the previous start
					pos -= matched;
					matched = 0;
				}
			} else {
				matched = current;
			}

			++pos;
			checking = true;
		}
	}


	/**
	 * Returns the number of bytes in the array.
	 */
	public int getCount() {
		return count;
	}


	/**
	 * Sets the byte at the specified position.
	 *
	 * @param pos the position of the byte
	 * @param value the byte to write
	 */
	public void setByte(int pos, byte value) {
		buffer[pos] = value;
	}


	/**
	 * Write the specified integer at the specified position.
	 *
	 * @param pos the position for the integer
	 * @param value the integer to write
	 */
	public void writeInt(int pos, int value) {
		buffer[pos] = (byte) (value >> 24 & 255);
		buffer[pos + 1] = (byte) (value >> 16 & 255);
		buffer[pos + 2] = (byte) (value >> 8 & 255);
		buffer[pos + 3] = (byte) (value & 255);
	}


	/**
	 * Sets the buffer with the specified array. The count is set to the length
	 * of the specified array.
	 */
	public void setBuffer(byte[] buffer) {
		this.buffer = buffer;
		count = buffer.length;
	}


	/**
	 * Set the number of bytes of the array. If the new length is smaller than
	 * the old length, the count is reduced. If the array grows, the new bytes
	 * are initialized with 0.
	 *
	 * @param newCount the new length of the array
	 * @exception ArrayIndexOutOfBoundsException if the new size is negative
	 */
	public void setLength(int newCount) throws ArrayIndexOutOfBoundsException {
		int guard = DebugLog.guard;
		int current = newCount;
		if (guard == 0) {
			if (newCount < 0) {
				throw new ArrayIndexOutOfBoundsException(newCount);
			}

			current = newCount;
		}

		int limit = buffer.length;
		if (guard == 0) {
			if (current > limit) {
				ensureCapacity(newCount);
			}

			if (guard != 0) {
				count = newCount;
				return;
			}

			current = count;
			limit = newCount;
		}

		if (current < limit) {
			boolean checking = guard == 0;
			while (true) {
				if (checking) {
					if (count >= newCount) {
						return;
					}

					checking = false;
				} else {
					buffer[count] = 0;
					++count;
					checking = true;
				}
			}
		}

		count = newCount;
	}


	/**
	 * Writes a short to the specified position.
	 *
	 * @param pos the position of the short
	 * @param value the short to write
	 */
	public void writeShort(int pos, int value) {
		buffer[pos] = (byte) (value >> 8 & 255);
		buffer[pos + 1] = (byte) (value & 255 & 255);
	}


	/**
	 * Removes the first n bytes of this array.
	 *
	 * @param n the number of bytes to remove
	 */
	public ByteBuilder dropFirst(int n) {
		int length = count - n;
		byte[] newBuffer = new byte[length];
		System.arraycopy(buffer, n, newBuffer, 0, length);
		buffer = newBuffer;
		count = length;
		return this;
	}


	/**
	 * Returns a string representation of this array.
	 */
	public String toString() {
		return (new StringBuffer(label)).append(count).toString();
	}


	/**
	 * Removes the last byte of the array, and returns this byte.
	 */
	public byte pop() {
		--count;
		return buffer[count];
	}
}
