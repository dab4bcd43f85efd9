package com.bravavex.buffer;

/**
 * Signals data that cannot be read as a JPEG stream or one of its segments.
 */
public class JpegFormatException extends Exception {

	public JpegFormatException(String message) {
		super(message);
	}
}
