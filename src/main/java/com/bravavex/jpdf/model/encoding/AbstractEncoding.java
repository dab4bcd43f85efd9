package com.bravavex.jpdf.model.encoding;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.model.PdfArray;
import com.bravavex.jpdf.font4.PdfFont;
import com.bravavex.jpdf.font.glyph.render.IntArrayBuffer;
import com.bravavex.util.ByteBuilder;

import java.io.IOException;

public abstract class AbstractEncoding implements Encoding {

	private final static String unsupportedMessage;

	static {			
	    char[] array = new char[] { '\u0033', '\u002c', '\u0055', '\u0019', '\u0022', '\u0008', '\u0033', '\u0051', '\u0056', '\u0023', '\u0009', '\u0026', '\u0045', '\u0019', '\u0033', '\u0004', '\u0063', '\u0055', '\u0051', '\u0038', '\u000e', '\u0063', '\u0044', '\u0057', '\u0032', '\u0012', '\'', '\u0048', '\u0057', '\u0036' }; // "Not supported by this encoding"
		for (int i = 0, l = array.length; i < l; i++) {
			char temp = array[i];
			temp = (char) (temp ^ ((i % 5) == 0 ? '}'
					: ((i % 5) == 1 ? 'C' : ((i % 5) == 2 ? '!'
							: ((i % 5) == 3 ? '9' : 'Q')))));
			array[i] = temp;
		}
		String tempString = new String(array);
		unsupportedMessage = tempString.intern();
	}	

	public static boolean flipped = false;

	public abstract int getMaxWidth();

	public int getMinWidth() {
		return 0;
	}	
	
	public abstract boolean canEncode(char aChar);

	public abstract void encodeChar(IntArrayBuffer to, StringBuffer text,
			int position);

	public abstract void writeChar(ByteBuilder to, IntArrayBuffer text,
			int position);

	public Encoding resolve(PdfArray differences, PdfFont toFont)
			throws PdfException, IOException {
		throw new RuntimeException(unsupportedMessage);
	}

	public int mapCode(int code) {
		return 0;
	}

	public abstract int unmapCode(int code);

}
