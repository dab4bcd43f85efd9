/*
 * Reads a single float operand and, when played, stores it as the charSpacing of the graphics
 * state's clip object. write emits the value, a space and the operator name.
 */
package com.bravavex.jpdf.operators;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.graphics2.GraphicsState;
import com.bravavex.jpdf.parser.MarkedStack;
import java.io.IOException;
import java.io.OutputStream;

public final class SetFlatness2 extends Operator {
    private static final String operatorName;

    static {
        // The operator name is built once at class load by XOR-ing each character with a key
        // character picked by its index modulo 5. The result is then interned.
        String temp = "4\u0018"; // "Tc"
        char[] chars = temp.toCharArray();
        int n = chars.length;
        for (int i = 0; i < n; i++) {
            chars[i] = (char) (chars[i] ^ ((i % 5) == 0 ? '`'
                    : ((i % 5) == 1 ? '{' : ((i % 5) == 2 ? '\"' : ((i % 5) == 3 ? '`' : '\u0015')))));
        }
        operatorName = (new String(chars)).intern();
    }

    /**
     * No constructor sets this value, so it stays 0 until setFromContext assigns it.
     */
    private float flatness;

    /**
     * The value is written unformatted through writeFloat, unlike the matrix and curve operators,
     * which pass through formatFloat or formatDouble first.
     */
    public void write(OutputStream outputStream) throws IOException {
        writeFloat(outputStream, flatness);
        outputStream.write(' ');
        writeString(outputStream, getTypeName());
    }

    public String getTypeName() {
        return operatorName;
    }

    public void readBody(GraphicsState graphicsState) {
        graphicsState.clip.charSpacing = flatness;
    }

    public void setFromContext(MarkedStack context) throws PdfException {
        flatness = requireFloat(context);
    }
}
