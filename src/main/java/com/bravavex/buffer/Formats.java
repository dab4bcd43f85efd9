package com.bravavex.buffer;

/**
 * Formats marker bytes and tag numbers for the maps of the segments.
 */
public final class Formats {

	private Formats() {
	}

	/**
	 * The value as two (or more) upper case hex digits.
	 */
	public static String format(int value) {
		String hex = Integer.toHexString(value).toUpperCase();
		return hex.length() < 2 ? "0" + hex : hex;
	}
}
