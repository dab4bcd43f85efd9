/*
 * Extends MoveTextPosition's two operands with four more floats and writes all six as "x y c d e f
 * d1"; getX and getY come from the superclass.
 */
package com.bravavex.jpdf.operators;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.parser.MarkedStack;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Resets the text matrix
 */
public final class SetTextMatrix extends MoveTextPosition {
    public void write(OutputStream os) throws IOException {
        writeFloat(os, x);
        os.write(' ');
        writeFloat(os, y);
        os.write(' ');
        writeFloat(os, matrixC);
        os.write(' ');
        writeFloat(os, matrixD);
        os.write(' ');
        writeFloat(os, matrixE);
        os.write(' ');
        writeFloat(os, matrixF);
        os.write(' ');
        writeString(os, getTypeName());
    }

    public String getTypeName() {
        return operatorName2;
    }

    public void setFromContext(MarkedStack st) throws PdfException {
        // Pops its own four values top-first, then lets the superclass pop y and x. For the
        // operands 1 2 3 4 5 6, the result is x=1, y=2, matrixC=3, matrixD=4, matrixE=5 and
        // matrixF=6, the same order that write emits.
        matrixF = requireFloat(st);
        matrixE = requireFloat(st);
        matrixD = requireFloat(st);
        matrixC = requireFloat(st);
        super.setFromContext(st);
    }

    private float matrixC;
    private float matrixD;
    private float matrixE;
    private float matrixF;

    private final static String operatorName2 =
        "d1".intern();
}
