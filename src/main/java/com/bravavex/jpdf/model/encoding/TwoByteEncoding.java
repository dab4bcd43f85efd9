package com.bravavex.jpdf.model.encoding;

import com.bravavex.jpdf.font.glyph.render.IntArrayBuffer;
import com.bravavex.util.ByteBuilder;

public class TwoByteEncoding extends AbstractEncoding {

	private final static String unsupportedMessage;

	static {
		char[] array = new char[] { '\u0022', '\u0001', '\u0021', '\u0025', '\u0013', '\u0019', '\u001e', '\u0025', '\u006a', '\u0012', '\u0018', '\u000b', '\u0031', '\u0025', '\u0002', '\u0015', '\u004e', '\u0021', '\u006d', '\u0009', '\u001f', '\u004e', '\u0030', '\u006b', '\u0003', '\u0003', '\n', '\u003c', '\u006b', '\u0007' }; // "Not supported by this encoding"
		for (int i = 0, l = array.length; i < l; i++) {
			char temp = array[i];
			temp = (char) (temp ^ ((i % 5) == 0 ? 'l'
					: ((i % 5) == 1 ? 'n' : ((i % 5) == 2 ? 'U'
							: ((i % 5) == 3 ? '\u0005' : '`')))));
			array[i] = temp;
		}
		String tempString = new String(array);
		unsupportedMessage = tempString.intern();
	}

	private final static TwoByteEncoding instance;

	public static Encoding getInstance() {
		return instance;
	}
	static {
		instance = new TwoByteEncoding();
	}

	protected TwoByteEncoding() {
	}

	public int mapCode(int code) {
		return code;
	}

	public boolean canEncode(char aChar) {
		return true;
	}

	public char readChar(byte[] text, int position) {
		char c = (char) (text[position] << 8);
		c |= text[position + 1] & 0xFF;
		return c;
	}

	public void encodeChar(IntArrayBuffer to, StringBuffer text, int position) {
		int c = text.charAt(position);
		c = c << 8;
		c |= text.charAt(position + 1) & 0xFF;
		to.append(c);
	}

	public void writeChar(ByteBuilder to, IntArrayBuffer text, int position) {
		throw new RuntimeException(unsupportedMessage);
	}
	
	public void encodeTwoBytes(IntArrayBuffer to, StringBuffer text, int position) {
		int c = text.charAt(position);
		c = c << 8;
		c |= text.charAt(position + 1) & 0xFF;
		to.append(c);
	}

	public int getMaxWidth() {
		return 2;
	}

	public int unmapCode(int code) {
		return code;
	}

}
