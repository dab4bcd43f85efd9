/*
 * Stores a float operand as the word spacing in the graphics state's text parameters (gs.clip) and
 * writes itself as "value Tw".
 */
package com.bravavex.jpdf.operators;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.graphics2.GraphicsState;
import com.bravavex.jpdf.parser.MarkedStack;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Sets the word spacing in text state
 */
public final class SetWordSpacing extends Operator {
    public void write(OutputStream os) throws IOException {
        writeFloat(os, value);
        os.write(' ');
        writeString(os, getTypeName());
    }

    public String getTypeName() {
        return operatorName;
    }

    public void readBody(GraphicsState gs) {
        // Only the text parameters change; the canvas is not touched here.
        gs.clip.wordSpacing = value;
    }

    public void setFromContext(MarkedStack st) throws PdfException {
        // The single float operand is popped from the parser stack.
        value = requireFloat(st);
    }

    private float value;

    private final static String operatorName =
        "Tw".intern();
}
