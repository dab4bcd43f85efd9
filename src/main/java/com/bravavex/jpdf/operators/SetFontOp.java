/*
 * Operator that carries one name operand, taken from the constructor or popped with
 * requireReference. It writes that operand back, followed by a space and its own name. It defines
 * no readBody, so any effect it has on the graphics state comes from Operator.
 */
package com.bravavex.jpdf.operators;

import java.io.IOException;
import java.io.OutputStream;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.model.PdfName;
import com.bravavex.jpdf.parser.MarkedStack;

public final class SetFontOp extends Operator
{
    /**
     * getFont returns this same object; it is null until the constructor or setFromContext sets
     * it.
     */
    private PdfName font;
    private static final String operatorName;

    public SetFontOp() {
    }

    public SetFontOp(final PdfName name) {
        this.font = name;
    }

    public void write(final OutputStream out) throws PdfException, IOException {
        writeObject(out, this.font);
        out.write(32);
        writeString(out, this.getTypeName());
    }

    public String getTypeName() {
        return SetFontOp.operatorName;
    }

    public PdfName getFont() {
        return this.font;
    }

    public void setFromContext(final MarkedStack stack) throws PdfException {
        // Takes the top stack entry; requireReference decides what a missing or wrong-typed
        // operand does.
        this.font = requireReference(stack);
    }

    static {
        final char[] c = "!d".toCharArray(); // "MP"
        for (int i = 0, len = c.length; i < len; ++i) {
            final char[] array = c;
            final int n = i;
            // Each char is XORed with the key entry at index i mod 5.
            array[n] ^= (char)(Object)((char)new int[] { 108, 52, 115, 42, 52 }[i % 5]);
        }
        operatorName = new String(c).intern();
    }
}
