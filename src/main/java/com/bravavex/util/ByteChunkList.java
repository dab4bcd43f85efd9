package com.bravavex.util;

import java.util.ArrayList;

/**
 * A list of byte chunks. A chunk is a series of bytes.
 */

public final class ByteChunkList {
	private ArrayList chunks = new ArrayList(32);


	public ByteChunkList() {
	}


	/**
	 * Appends the specified chunk.
	 *
	 * @param chunk the chunk to add
	 */
	public ByteChunkList add(ByteBuilder chunk) {
		chunks.add(chunk);
		return this;
	}


	/**
	 * Appends the specified chunk list to this list.
	 *
	 * @param list the chunk list to add
	 */
	public ByteChunkList addAll(ByteChunkList list) {
		int guard = DebugLog.guard;
		ArrayList source = list.chunks;
		int pos = 0;
		boolean checking = guard == 0;

		while (true) {
			if (checking) {
				if (pos < source.size()) {
					checking = false;
					continue;
				}

				if (guard == 0) {
					return this;
				}
			}

			chunks.add(source.get(pos));
			++pos;
			checking = true;
		}
	}


	/**
	 * Returns the number of chunks.
	 */
	public int size() {
		return chunks.size();
	}


	/**
	 * Returns the chunk list.
	 */
	public ArrayList getChunks() {
		return chunks;
	}


	/**
	 * Returns the total length of all chunks.
	 */
	public int totalLength() {
		int guard = DebugLog.guard;
		int total = 0;
		int index = chunks.size();
		boolean checking = guard == 0;

		while (true) {
			int sum;
			if (checking) {
				if (--index >= 0) {
					checking = false;
					continue;
				}

				sum = total;
				if (guard == 0) {
					return sum;
				}
			} else {
				sum = total + ((ByteBuilder) chunks.get(index)).getCount();
			}

			total = sum;
			checking = true;
		}
	}


	/**
	 * Sets the specified chunk at the given place to a new value.
	 *
	 * @param pos the position of the chunk
	 * @param buffer the new chunk
	 */
	public void set(int pos, ByteBuilder buffer) {
		chunks.set(pos, buffer);
	}


	/**
	 * Returns the string representation of this chunk list.
	 */
	public String toString() {
		int guard = DebugLog.guard;
		StringBuffer text = new StringBuffer();
		int pos = 0;
		boolean checking = guard == 0;

		while (true) {
			Object item;
			if (checking) {
				if (pos < chunks.size()) {
					checking = false;
					continue;
				}

				item = text.toString();
				if (guard == 0) {
					return (String) item;
				}
			} else {
				item = chunks.get(pos);
			}

			text.append(DigitFormatter.format(((ByteBuilder) item).toByteArray()));
			++pos;
			checking = true;
		}
	}
}
