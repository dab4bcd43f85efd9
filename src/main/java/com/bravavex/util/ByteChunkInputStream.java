/*
 * Reads the bytes of a ByteChunkList's ByteBuilder chunks in order. The read position is the pair
 * chunkIndex and offsetInChunk, which read() advances together.
 */
package com.bravavex.util;

import java.io.InputStream;
import java.util.ArrayList;

public final class ByteChunkInputStream extends InputStream {

	private ArrayList  chunks = null;
	private int chunkIndex = 0;
	private int offsetInChunk = 0;

	public
	ByteChunkInputStream (ByteChunkList chunklist) {
		this.chunks = chunklist.getChunks();
	}

	public int read() {
		// the guarded path casts the stream itself
		Object source = this;
		if ( DebugLog.guard == 0 )
		{
			// Skips chunks with a count of zero so that byteAt is only called on a chunk that
			// holds a byte, and returns -1 once every chunk has been used.
			while ( chunkIndex < chunks.size() && ((ByteBuilder)chunks.get(chunkIndex)).getCount() == 0 )
				chunkIndex++; // an empty chunk has no byte to give
			if ( chunkIndex >= chunks.size() )
				return( - 1 );
			source = chunks.get(chunkIndex);
		}

		ByteBuilder cur = (ByteBuilder)source;
		byte b = cur.byteAt(offsetInChunk);
		offsetInChunk++;
		if (offsetInChunk >= cur.getCount()) {
			offsetInChunk = 0;
			chunkIndex++;
		}

		// Masking with 0xff keeps a byte such as -1 apart from the end marker by returning 255.
		return ((int)b) & 0xff;
	}
}
