package com.bravavex.jpdf.model.encoding;

import com.bravavex.jpdf.cmap.CMap;
import com.bravavex.jpdf.cmap.CharEncoding;
import com.bravavex.jpdf.font.glyph.render.IntArrayBuffer;
import com.bravavex.util.ByteBuilder;

import java.io.IOException;
import java.io.InputStream;

public final class StreamEncoding extends AbstractEncoding {

    private CharEncoding source;

    /**
     * Creates a StreamEncoding from a parsed map.
     * 
     * @param source the parsed CMap.
     */
    public static Encoding create(CMap source) {
        return new StreamEncoding(source);
    }

    public static StreamEncoding fromStream(InputStream stream) throws IOException {
        return new StreamEncoding(stream);
    }
    
    static StreamEncoding fromName(String name) {
        return new StreamEncoding(CMap.loadByName(name));
    }
    
    private StreamEncoding(CharEncoding source) {
        this.source = source;
    }
    
    private StreamEncoding(InputStream stream) throws IOException {
        source = CMap.loadStream(stream);
    }

	public boolean canEncode(char aChar) {
        return source.accepts(aChar);
	}

	public void encodeChar(IntArrayBuffer to, StringBuffer text, int position) {
        source.writeTo(to, text, position);
	}

	private final static String unsupportedMessage; 
	static {
	    char[] array = new char[] { '\u0007', '\u004e', '\u005a', '\u0038', '\u003e', '\u003c', '\u0051', '\u005e', '\u0077', '\u003f', '\u003d', '\u0044', '\u004a', '\u0038', '\u002f', '\u0030', '\u0001', '\u005a', '\u0070', '\u0024', '\u003a', '\u0001', '\u004b', '\u0076', '\u002e', '\u0026', '\u0045', '\u0047', '\u0076', '\u002a' }; // "Not supported by this encoding"
		for (int i = 0, l = array.length; i < l; i++) {
			char temp = array[i];
			temp = (char) (temp ^ ((i % 5) == 0 ? 'I'
					: ((i % 5) == 1 ? '!' : ((i % 5) == 2 ? '.'
							: ((i % 5) == 3 ? '\u0018' : 'M')))));
			array[i] = temp;
		}
		String tempString = new String(array);
		unsupportedMessage = tempString.intern();
	}

	public void writeChar(ByteBuilder to, IntArrayBuffer text, int position) {
        throw new RuntimeException(unsupportedMessage);
	}
	
	public CharEncoding getSource() {
		return source;
	}

	public int getMaxWidth() {
		return source.getWidth();
	}
	
	public int getMinWidth() {
		return source.getPrefixLength();
	}
	
	public int mapCode(int code) {
		return code;
	}

	public int unmapCode(int code) {
		return source.mapCode(code);
	}
}
