/*
 * Reads a single float operand and, when played, stores it as the rise of the graphics state's
 * clip object. write emits the value, a space and the operator name.
 */
package com.bravavex.jpdf.operators;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.graphics2.GraphicsState;
import com.bravavex.jpdf.parser.MarkedStack;
import java.io.IOException;
import java.io.OutputStream;

public final class SetLineWidth2 extends Operator {
    private static final String operatorName;

    static {
        // The operator name is computed once at class load by XOR-ing each character with a key
        // character chosen by index modulo 5. The result is then interned.
        String temp = "QL"; // "Ts"
        char[] chars = temp.toCharArray();
        int n = chars.length;
        for (int i = 0; i < n; i++) {
            chars[i] = (char) (chars[i] ^ ((i % 5) == 0 ? 5
                    : ((i % 5) == 1 ? '?' : ((i % 5) == 2 ? 1 : ((i % 5) == 3 ? 24 : 'n')))));
        }
        operatorName = (new String(chars)).intern();
    }

    /**
     * Only setFromContext assigns this field, so an instance that has not been read from a stream
     * holds 0.
     */
    private float lineWidth;

    public void write(OutputStream outputStream) throws IOException {
        writeFloat(outputStream, lineWidth);
        outputStream.write(' ');
        writeString(outputStream, getTypeName());
    }

    public String getTypeName() {
        return operatorName;
    }

    public void readBody(GraphicsState graphicsState) {
        graphicsState.clip.rise = lineWidth;
    }

    public void setFromContext(MarkedStack context) throws PdfException {
        lineWidth = requireFloat(context);
    }
}
