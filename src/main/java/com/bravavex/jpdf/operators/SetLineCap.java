package com.bravavex.jpdf.operators;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.graphics2.GraphicsState;
import com.bravavex.jpdf.parser.MarkedStack;
import java.io.IOException;
import java.io.OutputStream;

public final class SetLineCap extends Operator {
    private static final String operatorName;

    static {
        String temp = "\u0001{"; // "Tr"
        char[] chars = temp.toCharArray();
        int n = chars.length;
        for (int i = 0; i < n; i++) {
            chars[i] = (char) (chars[i] ^ ((i % 5) == 0 ? 'U'
                    : ((i % 5) == 1 ? '\t' : ((i % 5) == 2 ? 17 : ((i % 5) == 3 ? 'd' : 16)))));
        }
        operatorName = (new String(chars)).intern();
    }

    private int lineCap;

    public void write(OutputStream outputStream) throws IOException {
        writeInt(outputStream, lineCap);
        outputStream.write(' ');
        writeString(outputStream, getTypeName());
    }

    public String getTypeName() {
        return operatorName;
    }

    public void readBody(GraphicsState graphicsState) {
        graphicsState.clip.renderMode = lineCap;
    }

    public void setFromContext(MarkedStack context) throws PdfException {
        lineCap = requireBooleanFlag(context);
    }
}
