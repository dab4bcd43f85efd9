/*
 * Holds two float operands and writes them as "x y d0"; setFromContext fills them from the parser
 * stack and the getters expose them. The fields are protected so that SetTextMatrix can extend the
 * operand list.
 */
package com.bravavex.jpdf.operators;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.parser.MarkedStack;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Moves the current text position
 */
public class MoveTextPosition extends Operator {
    public void write(OutputStream os) throws IOException {
        writeFloat(os, x);
        os.write(' ');
        writeFloat(os, y);
        os.write(' ');
        writeString(os, getTypeName());
    }

    public String getTypeName() {
        return operatorName;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public void setFromContext(MarkedStack st) throws PdfException {
        // y is the last operand, so it is popped before x; SetTextMatrix calls this only after
        // popping its own four values.
        y = requireFloat(st);
        x = requireFloat(st);
    }

    protected float x;
    protected float y;

    private final static String operatorName =
        "d0".intern();
}
