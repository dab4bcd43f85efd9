/*
 * Stores its operand as the graphics state's miter limit, rebuilds the canvas stroke from it, and
 * writes itself as "value M".
 */
package com.bravavex.jpdf.operators;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.graphics2.GraphicsState;
import com.bravavex.jpdf.parser.MarkedStack;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Sets the current miter limit in the graphics state
 */
public final class SetLineWidth extends StrokeOp {
    public SetLineWidth() {
    }

    public SetLineWidth(int value) {
        // The int argument is widened into the float field, so write emits it through writeFloat.
        this.value = value;
    }

    public void write(OutputStream os) throws IOException {
        writeFloat(os, value);
        os.write(' ');
        writeString(os, getTypeName());
    }

    public String getTypeName() {
        return "M";
    }

    public void readBody(GraphicsState gs) {
        // miterLimit is assigned before createStroke so that the replacement stroke picks it up.
        gs.miterLimit = value;
        gs.canvas.setStroke(createStroke(gs));
    }

    public void setFromContext(MarkedStack st) throws PdfException {
        value = requireFloat(st);
    }

    private float value;
}
