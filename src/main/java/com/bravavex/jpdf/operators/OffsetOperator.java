/*
 * Adds a leading update to the move. It reuses the inherited offsets, parsing and writing, and
 * only replaces the operator name and readBody.
 */
package com.bravavex.jpdf.operators;

import com.bravavex.jpdf.graphics2.GraphicsState;
import com.bravavex.jpdf.graphics2.TextParams;

public final class OffsetOperator extends MoveOperator {
   
   private static final String operator;
   
   static {
      final char[] chars="\u0011_".toCharArray();; // "TD"
      for(int i=0,length=chars.length;i<length;i++) {
         char c=chars[i];
         switch (i % 5) {
            case 0: c ^= 0x45;
                    break;
            case 1: c ^= 0x1B;
                    break;
            case 2: c ^= 0x43;
                    break;
            case 3: c ^= 0x09;
                    break;
            default:  c ^= 0x63;
                    break;
         }
         chars[i]=c;
      }
      operator = new String(chars).intern();
   }

   public String getTypeName() {
      return operator;
   }
   
   public void readBody(GraphicsState gs) {
      gs.translate(offsetX,-offsetY);
      TextParams tp = gs.clip;      
      // Leading is the negated vertical offset narrowed to float, so an offset of -14 gives a
      // leading of 14, and the position is reset to 0 as in the plain move.
      tp.leading = (float)-offsetY;
      tp.position=0;
   }

}
