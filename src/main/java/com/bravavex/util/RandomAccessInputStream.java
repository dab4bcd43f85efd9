/*
 * Exposes a file, opened read-only through RandomAccessBuffer, as an InputStream that can also
 * jump with seek and report getPosition and length. read, skip and close pass straight to that
 * buffer.
 */
package com.bravavex.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * RandomAccessInputStream is similar to a regular InputStream except the
 * user can jump to any location within the file.
 */
public 
class RandomAccessInputStream extends InputStream  {

	private
	RandomAccessInputStream () {super();}

	public 
	RandomAccessInputStream (File f) throws IOException {
		super();
		this.file = new RandomAccessBuffer (f, "r");
	}

	public 
	int  available () throws IOException {
		// The result is the file length minus the current position, which drops to 0 at the end of
		// the file.
		return((int)(this.file.length() - this.file.getFilePointer()));
	}

	public 
	void  close () throws IOException {
		this.file.close();
	}

	public 
	long  length () throws IOException {
		return(this.file.length());
	}

	public synchronized 
	void  mark (int readLimit) {
		// Marking is not supported; callers save getPosition() and seek back to it instead.
		return;
	}

	public 
	boolean  markSupported () {
		return(false);
	}

	public 
	int  read () throws IOException {
		return(this.file.read());
	}

	public 
	int  read (byte[] b) throws IOException {
		return(this.file.read(b));
	}

	public 
	int  read (byte[] b, int off, int len) throws IOException {
		return(this.file.read(b,off,len));
	}

	public synchronized 
	void  reset () throws IOException {
		return;
	}

	public 
	void  seek (long pos) throws IOException {
		this.file.seek(pos);
	}

	public 
	long  skip (long n) throws IOException {
		// Returns the count that skipBytes reports, which can be less than n near the end of the
		// file.
		return(this.file.skipBytes((int)n));
	}

	public 
	long  getPosition () throws IOException {
		return(this.file.getFilePointer());
	}

	/**
	 * Set only by the File constructor; the private constructor leaves it null.
	 */
	private RandomAccessBuffer file= null;
}
