/*
 * Reads a single float operand and, when played, stores it as the leading of the graphics state's
 * clip object. write emits the value, a space and the operator name.
 */
package com.bravavex.jpdf.operators;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.graphics2.GraphicsState;
import com.bravavex.jpdf.parser.MarkedStack;
import java.io.IOException;
import java.io.OutputStream;

public final class SetMiterLimit extends Operator {
    private static final String operatorName;

    static {
        // The operator name comes from XOR-ing each character with a key character chosen by its
        // index modulo 5. This runs once at class load, and the result is interned.
        String temp = "\u001em"; // "TL"
        char[] chars = temp.toCharArray();
        int n = chars.length;
        for (int i = 0; i < n; i++) {
            chars[i] = (char) (chars[i] ^ ((i % 5) == 0 ? 'J'
                    : ((i % 5) == 1 ? '!' : ((i % 5) == 2 ? '\'' : ((i % 5) == 3 ? '8' : ':')))));
        }
        operatorName = (new String(chars)).intern();
    }

    /**
     * setFromContext is the only place this field is assigned, so it holds 0 for an instance that
     * has not read operands.
     */
    private float miterLimit;

    public void write(OutputStream outputStream) throws IOException {
        writeFloat(outputStream, miterLimit);
        outputStream.write(' ');
        writeString(outputStream, getTypeName());
    }

    public String getTypeName() {
        return operatorName;
    }

    public void readBody(GraphicsState graphicsState) {
        graphicsState.clip.leading = miterLimit;
    }

    public void setFromContext(MarkedStack context) throws PdfException {
        miterLimit = requireFloat(context);
    }
}
