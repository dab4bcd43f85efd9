/*
 * Holds a two-number text move. setFromContext fills the offsets from the parser stack, write
 * serializes them as the operands followed by the operator name, and readBody applies them to a
 * GraphicsState.
 */
package com.bravavex.jpdf.operators;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.graphics2.GraphicsState;
import com.bravavex.jpdf.parser.MarkedStack;
import java.io.IOException;
import java.io.OutputStream;

public class MoveOperator extends TextBlockGuard {
   
   protected double offsetX;
   protected double offsetY;
   
   private static final String operator;
   
   static {
      // Each character is XORed with a key picked by its index modulo 5, so a two-character name
      // only uses the first two keys.
      final char[] chars="en".toCharArray();; // "Td"
      for(int i=0,length=chars.length;i<length;i++) {
         char c=chars[i];
         switch (i % 5) {
            case 0: c ^= 0x31;
                    break;
            case 1: c ^= 0x0A;
                    break;
            case 2: c ^= 0x56;
                    break;
            case 3: c ^= 0x4F;
                    break;
            default:  c ^= 0x68;
                    break;
         }
         chars[i]=c;
      }
      operator = new String(chars).intern();
   }
   
   public MoveOperator() {
      // intentionally empty
   }
   
   public MoveOperator(double x, double y) {
      offsetX=x;
      offsetY=y;
   }
   
    public void write(OutputStream os) throws IOException {
        Operator.writeDouble(os,offsetX);
        os.write(0x20);
        Operator.writeDouble(os,offsetY);
        os.write(0x20);
        Operator.writeString(os,getTypeName());
    }
    
    public String getTypeName() {
        return operator;
    }
    
   public void readBody(GraphicsState gs) {
      // The vertical offset is negated, so offsets (10, 12) translate by (10, -12); the clip
      // position is then reset to 0.
      gs.translate(offsetX,-offsetY);
      gs.clip.position=0;
   }
   
    public void setFromContext(MarkedStack stack) throws PdfException {
        // Operands come off the stack in reverse: Y was pushed last, so it must be popped before
        // X.
        offsetY=requireFloat(stack);
        offsetX=requireFloat(stack);
    }
   
}
