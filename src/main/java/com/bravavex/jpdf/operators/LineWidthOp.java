/*
 * Operator that holds one float operand, writes it back followed by its name, and in readBody sets
 * the clip's horizontalScale to that value divided by 100.
 */
package com.bravavex.jpdf.operators;

import java.io.IOException;
import java.io.OutputStream;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.parser.MarkedStack;
import com.bravavex.jpdf.graphics2.GraphicsState;

public final class LineWidthOp extends Operator
{
    /**
     * Kept as given; it is turned into a fraction only in readBody.
     */
    private float lineWidth;
    private static final String operatorName;

    public void write(final OutputStream out) throws IOException {
        writeFloat(out, this.lineWidth);
        out.write(32);
        writeString(out, this.getTypeName());
    }

    public String getTypeName() {
        return LineWidthOp.operatorName;
    }

    public void readBody(final GraphicsState state) {
        // The operand is a percentage: 150 gives 1.5, 100 gives 1.0 and 0 gives 0.0.
        state.clip.horizontalScale = this.lineWidth / 100.0f;
    }

    public void setFromContext(final MarkedStack stack) throws PdfException {
        this.lineWidth = requireFloat(stack);
    }

    static {
        final char[] c = "vp".toCharArray(); // "Tz"
        for (int i = 0, len = c.length; i < len; ++i) {
            final char[] array = c;
            final int n = i;
            // Each char is XORed with the key entry at index i mod 5.
            array[n] ^= (char)(Object)((char)new int[] { 34, 10, 16, 100, 82 }[i % 5]);
        }
        operatorName = new String(c).intern();
    }
}
