/*
 * Models a PDF object that carries no value. A shared instance is built once when the class loads.
 * The write method emits a fixed tag, and every NullObject compares equal to every other and
 * hashes to one constant.
 */
package com.bravavex.jpdf.model;

import com.bravavex.util.ByteBuilder;

public final class NullObject extends PdfReferencedObject {
    
    public static final NullObject INSTANCE;
    
    private static final String TAG;
    
    static {
        {
            char[] encoded = "GVaX".toCharArray(); // "null"
            // Each character is XORed with a key that repeats every five positions, and the
            // interned result becomes TAG.
            for(int e = 0; e<encoded.length; e++) {
                int m1;
                switch(e%5) {
                    case 0:
                        m1 = 41;
                        break;
                    case 1:
                        m1 = 35;
                        break;
                    case 2:
                        m1 = 13;
                        break;
                    case 3:
                        m1 = 52;
                        break;
                    default:
                        m1 = 117;
                        break;
                }
                encoded[e] = (char)(encoded[e]^m1);
            }
            TAG = (new String(encoded)).intern();
        }
        INSTANCE = new NullObject();
    }
    
    /**
     * Throws if object is null, since getType is called on it; 3 is the code getType returns
     * below.
     */
    public static final boolean isNullObject(PdfObject object) {
        return object.getType()==3;
    }
    
    public NullObject() {
    }

    private NullObject(NullObject original) {
        super(original);
    }

    /**
     * Indirect instances get their own copy through the copy constructor; direct ones return
     * themselves.
     */
    public PdfObject copy() {
        return isIndirect()
                ? new NullObject(this)
                : this;
    }

    public boolean equals(Object obj) {
        if(obj==null) return false;
        return obj instanceof NullObject;
    }

    public void write(ByteBuilder writer) {
        writer.appendString(TAG);
    }

    public final int getType() {
        return 3;
    }

    /**
     * A constant hash stays consistent with equals, which treats all NullObjects as equal.
     */
    public int hashCode() {
        return -1001;
    }
    
}
