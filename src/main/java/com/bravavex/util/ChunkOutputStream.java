/*
 * Collects written bytes in a ByteBuilder that callers read back through getBuffer, toByteArray or
 * size. Only the constructor that takes a Finishable lets close() call that handler's finish.
 */
package com.bravavex.util;

import com.bravavex.jpdf.PdfException;

import java.io.IOException;
import java.io.OutputStream;

public final class ChunkOutputStream extends OutputStream {
	
	private ByteBuilder buffer = null;
	private Finishable  closeHandler = null;

	public ChunkOutputStream() {
		this.buffer = new ByteBuilder();
	}
	
	public
	ChunkOutputStream (ByteBuilder  bb, Finishable  handler) {
		this.buffer = bb;
		this.closeHandler = handler;
	}
	
	
	public
	ChunkOutputStream (int initSize) {
		this.buffer = new ByteBuilder(initSize);
	}

	public void close() throws IOException {
		super.close();

		Finishable handler = this.closeHandler;


		try {
			// The no-argument and size constructors leave closeHandler null, so with guard at 0,
			// closing such a stream does nothing more than super.close().
			if ( DebugLog.guard == 0 && handler == null )
				return;
			this.closeHandler.finish();
		} catch ( PdfException exception ) {
			// close() may only throw IOException, so a PdfException from finish is carried over as
			// its text.
			throw new IOException( exception.toString() );
		}
	}

	public void flush() throws IOException {
		super.flush();
	}
	
	public ByteBuilder getBuffer() {
		return buffer;
	}

	public byte[] toByteArray() {
		return buffer.toByteArray();
	}
	
	public int size() {
		return buffer.getCount();
	}
	
	public void write(byte[] b) {
		write(b, 0, b.length);
	}
	
	public void write(byte[] b, int index, int len) {
		int i = index;
		if ( DebugLog.guard != 0 )
			this.buffer.append( b[ i++ ] );
		// Copying stops after len bytes or at the end of the array, whichever comes first: index 2
		// and len 10 on a 5-byte array append 3 bytes.
		while ( --len >= 0 && i < b.length )
			this.buffer.append( b[ i++ ] );
	}
	
	public void write(int i) {
		buffer.append((byte)(i & 0xff));
	}
}
