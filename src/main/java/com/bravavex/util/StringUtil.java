package com.bravavex.util;

/**
 * Conversions between the bytes of a PDF file and strings.
 */
public final class StringUtil {

	private StringUtil() {
	}

	/**
	 * The bytes as a string, one char per byte (ISO 8859-1).
	 */
	public static String fromBytes(byte[] bytes) {
		return new String(bytes, java.nio.charset.StandardCharsets.ISO_8859_1);
	}
}
