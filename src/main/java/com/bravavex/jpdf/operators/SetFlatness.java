/*
 * Stores its float operand as the graphics state's line width, rebuilds the canvas stroke from it,
 * and writes itself as "value w".
 */
package com.bravavex.jpdf.operators;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.graphics2.GraphicsState;
import com.bravavex.jpdf.parser.MarkedStack;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Sets the current line width in the graphics state
 */
public final class SetFlatness extends StrokeOp {
    public SetFlatness() {
    }

    public SetFlatness(float value) {
        this.value = value;
    }

    public void write(OutputStream os) throws IOException {
        writeFloat(os, value);
        os.write(' ');
        writeString(os, getTypeName());
    }

    public String getTypeName() {
        return "w";
    }

    public void readBody(GraphicsState gs) {
        // lineWidth is assigned before createStroke so the new stroke uses it; every run replaces
        // the canvas stroke, even when the width is unchanged.
        gs.lineWidth = value;
        gs.canvas.setStroke(createStroke(gs));
    }

    public void setFromContext(MarkedStack st) throws PdfException {
        value = requireFloat(st);
    }

    private float value;
}
