package com.bravavex.jpdf.core;

import com.bravavex.jpdf.model.PdfDocument;

/**
 * Optimizer class applies optimization to a pdf document,
 * make the resulting pdf more compact for output or more
 * amenable for reading on certain devices
 * 
 */
public final class Optimizer extends Handler {
    
    /**
     * The name of this Handler
     */
    public static final String handlerName = __("");
    
    public String getName() {
    	return handlerName;
    }
    
    protected Optimizer(PdfDocument document) {
        super(document);
    }
    private static String __(String s) {
        char[] c = s.toCharArray();
        for (int i = 0, l = c.length; i < l; i++) {
            c[i] ^= key(i);
        }
        return new String(c).intern();
    }

    private static int key(int i) {
        switch (i % 5) {
            case 0: return 0x58;
            case 1: return 0x63;
            case 2: return 0x1F;
            case 3: return 0x04;
            case 4: return 0x19;
        }
    	return 0; // unreachable
    }    
}
