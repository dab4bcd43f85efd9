package com.bravavex.util;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A markable InputStream over a stream or a byte array, read by the lexers.
 */
public class ByteSource extends BufferedInputStream {

	public ByteSource(InputStream in) {
		super(in, 8192);
	}

	public ByteSource(byte[] data) {
		super(new ByteArrayInputStream(data), 8192);
	}

	/**
	 * Skips n bytes, or up to the end of the data.
	 */
	public synchronized long skip(long n) throws IOException {
		long done = 0;
		while (done < n) {
			long k = super.skip(n - done);
			// super.skip can return 0 before the end, so one byte is read to tell a stall from the
			// end of the data.
			if (k <= 0) {
				if (read() < 0)
					break;
				k = 1;
			}
			done += k;
		}
		return done;
	}
}
