/*
 * Provides one shared encoding whose 256-entry table maps each code to itself and which passes
 * characters through unchanged in both directions.
 */
package com.bravavex.jpdf.model.encoding;

import com.bravavex.jpdf.font.glyph.render.IntArrayBuffer;

public final class IdentityEncoding extends CodeTable {

    private final static IdentityEncoding instance;
    public static Encoding getInstance() {
        return instance;
    }
    static {
        instance = new IdentityEncoding();
    }
    
    private IdentityEncoding() {
        super(new int[256]);
        
        for (int idx=0; idx<256; idx++) {
            table[idx] = idx;
        }
    }
    
	public boolean canEncode(char aChar) {
        return true;
	}
        
    public void encodeChar(IntArrayBuffer to, StringBuffer from, int index) {
        char ch = from.charAt(index);
        // The char is appended as its whole code, so values above 255 are not limited to the
        // table's range.
        to.append(ch);
	}
 
    public void decodeChar(StringBuffer to, IntArrayBuffer from, int index) {
        // The cast to char keeps only the low 16 bits of the stored int.
        char ch = (char)from.get(index);
        to.append(ch);
    }
}
