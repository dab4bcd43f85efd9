/*
 * Carries a single name operand. setFromContext takes it from the parser stack through
 * requireReference, getResource exposes it, and write emits it followed by a space and the
 * operator name.
 */
package com.bravavex.jpdf.operators;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.model.PdfName;
import com.bravavex.jpdf.parser.MarkedStack;
import java.io.IOException;
import java.io.OutputStream;

public final class ResourceOperator extends Operator {
    
    private PdfName resource;

    private static final String operator;
    
    static {
       // The operator name is built by XORing each character with a key chosen by its index modulo
       // 5, so two characters use only the first two keys.
       final char[] chars="\u0011S".toCharArray();; // "ri"
       for(int i=0,length=chars.length;i<length;i++) {
          char c=chars[i];
          switch (i % 5) {
             case 0: c ^= 0x63;
                     break;
             case 1: c ^= 0x3A;
                     break;
             case 2: c ^= 0x2E;
                     break;
             case 3: c ^= 0x36;
                     break;
             default:  c ^= 0x69;
                     break;
          }
          chars[i]=c;
       }
       operator = new String(chars).intern();
    }

    public void write(OutputStream os) throws PdfException,IOException {
        Operator.writeObject(os,resource);
        os.write(0x20);
        Operator.writeString(os,getTypeName());
    }
    
    public String getTypeName() {
        return operator;
    }
    
    public PdfName getResource() {
        return resource;
    }
    
    public void setFromContext(MarkedStack stack) throws PdfException {
        resource=requireReference(stack);
    }
}
