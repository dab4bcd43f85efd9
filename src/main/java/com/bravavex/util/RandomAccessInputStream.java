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
		this.file = new RandomAccessBuffer (f, "");
	}

	public 
	int  available () throws IOException {
		return((int)(this.file.getLength() - this.file.getPosition()));
	}

	public 
	void  close () throws IOException {
		this.file.closeFile();
	}

	public 
	long  length () throws IOException {
		return(this.file.getLength());
	}

	public synchronized 
	void  mark (int readLimit) {
		return;
	}

	public 
	boolean  markSupported () {
		return(false);
	}

	public 
	int  read () throws IOException {
		return(this.file.readNext());
	}

	public 
	int  read (byte[] b) throws IOException {
		return(this.file.readInto(b));
	}

	public 
	int  read (byte[] b, int off, int len) throws IOException {
		return(this.file.readInto(b,off,len));
	}

	public synchronized 
	void  reset () throws IOException {
		return;
	}

	public 
	void  seek (long pos) throws IOException {
		this.file.seekTo(pos);
	}

	public 
	long  skip (long n) throws IOException {
		return(this.file.skipBytes((int)n));
	}

	public 
	long  getPosition () throws IOException {
		return(this.file.getPosition());
	}

	private RandomAccessBuffer file= null;
}
