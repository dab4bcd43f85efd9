/*
 * Stores its integer operand as the graphics state's end cap, rebuilds the canvas stroke from it,
 * and writes itself as "value J".
 */
package com.bravavex.jpdf.operators;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.graphics2.GraphicsState;
import com.bravavex.jpdf.parser.MarkedStack;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Sets the current end cap style in the graphics state
 */
public final class SetLineJoin extends StrokeOp {
    public SetLineJoin() {
    }

    public SetLineJoin(int value) {
        this.value = value;
    }

    public void write(OutputStream os) throws IOException {
        writeInt(os, value);
        os.write(' ');
        writeString(os, getTypeName());
    }

    public String getTypeName() {
        return "J";
    }

    public void readBody(GraphicsState gs) {
        // endCap is assigned before createStroke so the new stroke uses it; the canvas stroke is
        // replaced on every run.
        gs.endCap = value;
        gs.canvas.setStroke(createStroke(gs));
    }

    public void setFromContext(MarkedStack st) throws PdfException {
        // The single operand is read with requireBooleanFlag and kept as the cap value.
        value = requireBooleanFlag(st);
    }

    private int value;
}
