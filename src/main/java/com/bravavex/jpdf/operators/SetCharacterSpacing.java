/*
 * Stores its integer operand as the graphics state's line join, rebuilds the canvas stroke from
 * it, and writes itself as "value j".
 */
package com.bravavex.jpdf.operators;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.graphics2.GraphicsState;
import com.bravavex.jpdf.parser.MarkedStack;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Sets the current line join style in the graphics state
 */
public final class SetCharacterSpacing extends StrokeOp {
    public SetCharacterSpacing() {
    }

    public SetCharacterSpacing(int value) {
        this.value = value;
    }

    public void write(OutputStream os) throws IOException {
        writeInt(os, value);
        os.write(' ');
        writeString(os, getTypeName());
    }

    public String getTypeName() {
        return "j";
    }

    public void readBody(GraphicsState ps) {
        // The field is set before createStroke runs so that the rebuilt stroke carries the new
        // join; the canvas stroke is replaced at once.
        ps.lineJoin = value;
        ps.canvas.setStroke(createStroke(ps));
    }

    public void setFromContext(MarkedStack st) throws PdfException {
        // The single operand is read with requireBooleanFlag and kept as the join value.
        value = requireBooleanFlag(st);
    }

    private int value;
}
