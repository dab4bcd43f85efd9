package com.bravavex.jpdf.model.encoding;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.model.AbstractPdfObject;
import com.bravavex.jpdf.model.PdfArray;
import com.bravavex.jpdf.model.PdfName;
import com.bravavex.jpdf.model.PdfNumber;
import com.bravavex.jpdf.model.PdfObject;
import com.bravavex.jpdf.font.glyph.render.IntArrayBuffer;
import com.bravavex.util.ByteBuilder;

import java.io.IOException;

/**
 * <b>DifferencesEncoding</b> represents a situation where a font 
 * is provided its <b>/Encoding</b> as a dictionary of differences.
 */
public final class DifferencesEncoding extends AbstractEncoding {
    
    private PdfName[] nameTable = new PdfName[256];

	private final static String unsupportedMessage;

	static {
		char[] array = new char[] { '\n', '\u0038', '\u004b', '\u0018', '\u0033', '\u0031', '\'', '\u004f', '\u0057', '\u0032', '\u0030', '\u0032', '\u005b', '\u0018', '\u0022', '\u003d', '\u0077', '\u004b', '\u0050', '\u0029', '\u0037', '\u0077', '\u005a', '\u0056', '\u0023', '\u002b', '\u0033', '\u0056', '\u0056', '\'' }; // "Not supported by this encoding"
		for (int i = 0, l = array.length; i < l; i++) {
			char temp = array[i];
			temp = (char) (temp ^ ((i % 5) == 0 ? 'D'
					: ((i % 5) == 1 ? 'W' : ((i % 5) == 2 ? '?'
							: ((i % 5) == 3 ? '8' : '@')))));
			array[i] = temp;
		}
		String tempString = new String(array);
		unsupportedMessage = tempString.intern();
	}
    
    public DifferencesEncoding(PdfArray differences) throws PdfException, IOException {
    	int index = 0;
    	int entry = 0;
    	int firstCode;
    	
    	boolean original = flipped;
    	// when flipped, the first entry is read before the size is checked
    	boolean flag = original ? false : true;
    	
        while (true) {
        	if (flag && entry >= differences.size()) {
        		break;
        	}
        	PdfObject child = differences.get(entry);
        	
        	flag = PdfName.isName(child);
        	
        	if (original) {
        		index = flag ? 1 : 0;
        	} else if (flag) {
        		if (index >= 0 && index < nameTable.length) {
        			nameTable[index] = (PdfName)child;
        		}
        		index++;
        	} else if (PdfNumber.isNumeric(child)) {
        		// a number sets the code of the names that follow
        		firstCode = ((PdfNumber)child).intValue();
        		index = firstCode;
        	}
        	++entry;
        	
        	flag = true;
        }
        
        flipped = AbstractPdfObject.counter != 0 ? original ? false : true : flipped;
    }

	public int mapCode(int code) {
		return code;
	}    
 
	public boolean canEncode(char aChar) {
		return flipped ? (aChar & 1) != 0 : aChar < nameTable.length;
	}
    
	public void encodeChar(IntArrayBuffer to, StringBuffer text, int position) {
    }        

	public void writeChar(ByteBuilder to, IntArrayBuffer text, int position) {
        throw new RuntimeException(unsupportedMessage);
	}

	public PdfName nameAt(int index) {
        return nameTable[index];
    }

	public int getMaxWidth() {
		return 1;
	}

	public int unmapCode(int code) {
		throw new RuntimeException(unsupportedMessage);
	}
}
