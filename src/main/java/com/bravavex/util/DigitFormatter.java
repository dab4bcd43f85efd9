package com.bravavex.util;

import com.bravavex.jpdf.model.PdfString;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

/**
 * Static helpers that turn numbers and text into the bytes of a PDF file and back.
 */
public final class DigitFormatter {

	private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

	private DigitFormatter() {
	}

	/**
	 * The value in decimal, with leading zeros up to width digits.
	 */
	public static byte[] pad(int value, int width) {
		String text = String.valueOf(value);
		StringBuffer buffer = new StringBuffer(width);
		for (int i = text.length(); i < width; i++)
			buffer.append('0');
		return toBytes(buffer.append(text).toString());
	}

	/**
	 * A PDF real number: no exponent, at most 5 decimals, no trailing zeros.
	 */
	public static String format(double value) {
		if (Double.isNaN(value) || Double.isInfinite(value))
			return "0";
		if (value == Math.rint(value) && Math.abs(value) < 1e15)
			return String.valueOf((long) value);
		String text = new BigDecimal(value).setScale(5, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString();
		return text.equals("-0") ? "0" : text;
	}

	/**
	 * The bytes as text, for messages.
	 */
	public static String format(byte[] bytes) {
		return toText(bytes);
	}

	/**
	 * Appends the value in decimal.
	 */
	public static void writeInt(int value, ByteBuilder out) {
		out.appendString(String.valueOf(value));
	}

	/**
	 * The chars of the text as bytes, one byte per char (ISO 8859-1).
	 */
	public static byte[] toBytes(String text) {
		return text.getBytes(StandardCharsets.ISO_8859_1);
	}

	/**
	 * The bytes as a string, one char per byte (ISO 8859-1).
	 */
	public static String toText(byte[] bytes) {
		return new String(bytes, StandardCharsets.ISO_8859_1);
	}

	/**
	 * The bytes of the text, one byte per char.
	 */
	public static byte[] encode(String text) {
		return toBytes(text);
	}

	/**
	 * length bytes from start as a string.
	 */
	public static String toAscii(byte[] bytes, int start, int length) {
		return new String(bytes, start, length, StandardCharsets.ISO_8859_1);
	}

	/**
	 * The upper case hex digit of a value of 0 to 15.
	 */
	public static char hexDigit(int value) {
		return HEX_DIGITS[value & 0x0F];
	}

	/**
	 * The value of a hex digit, -1 if the char is none.
	 */
	public static int hexValue(char c) {
		return Character.digit(c, 16);
	}

	/**
	 * Replaces every occurrence of key in text by value.
	 */
	public static String replace(String text, String key, String value) {
		if (text == null || key == null || key.length() == 0)
			return text;
		StringBuffer buffer = new StringBuffer();
		int from = 0;
		for (int at; (at = text.indexOf(key, from)) >= 0; from = at + key.length())
			buffer.append(text, from, at).append(value);
		return buffer.append(text.substring(from)).toString();
	}

	/**
	 * Replaces the field key (as in a text template) by its value.
	 */
	public static String replaceField(String text, String key, String value) {
		return replace(text, key, value == null ? "" : value);
	}

	/**
	 * Splits the text at each of the separator chars.
	 */
	public static String[] split(String text, String separators) {
		ArrayList parts = new ArrayList();
		java.util.StringTokenizer tokens = new java.util.StringTokenizer(text, separators);
		while (tokens.hasMoreTokens())
			parts.add(tokens.nextToken());
		return (String[]) parts.toArray(new String[parts.size()]);
	}

	/**
	 * Replaces each tab by the filler.
	 */
	public static String expandTabs(String text, String tab, String filler) {
		return replace(text, tab, filler);
	}

	/**
	 * A new file identifier: the MD5 digest of the seed (the previous
	 * identifier, or null), the time and the extra bytes.
	 */
	public static PdfString createId(StringBuffer seed, byte[] extra) {
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			if (seed != null)
				md5.update(toBytes(seed.toString()));
			md5.update(toBytes(System.currentTimeMillis() + " " + System.nanoTime() + " " + Math.random()));
			if (extra != null)
				md5.update(extra);
			byte[] digest = md5.digest();
			StringBuffer hex = new StringBuffer(34).append('<');
			for (int i = 0; i < digest.length; i++)
				hex.append(hexDigit(digest[i] >> 4)).append(hexDigit(digest[i]));
			// written as <...>, like the identifiers that other writers give
			return new PdfString(hex.append('>').toString(), false);
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e.toString());
		}
	}

	public static PdfString createId(StringBuffer seed, String extra) {
		return createId(seed, extra == null ? null : toBytes(extra));
	}

	public static PdfString createId(StringBuffer seed) {
		return createId(seed, (byte[]) null);
	}
}
