/*
 * Supplies one shared instance that keeps TwoByteEncoding's behaviour but reports a minimum code
 * width of 1 instead of the inherited 0.
 */
package com.bravavex.jpdf.model.encoding;

public final class SingleByteEncoding extends TwoByteEncoding {

    private final static SingleByteEncoding instance2;
    public static Encoding getInstance2() {
        return instance2;
    }
    static {
        instance2 = new SingleByteEncoding();
    }
    
    private SingleByteEncoding() {}

	public int getMinWidth() {
		return 1;
	} 
    
}
