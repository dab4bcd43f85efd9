/*
 * Curve operator that holds four float operands, writes them back followed by its name, and
 * appends one cubic curve to clipPath in readBody.
 */
package com.bravavex.jpdf.operators;

import java.io.IOException;
import java.io.OutputStream;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.parser.MarkedStack;
import com.bravavex.jpdf.graphics2.GraphicsState;

public final class CurveToV extends OneOperandOp
{
    private float x1;
    private float y1;
    private float x2;
    private float y2;

    public void write(final OutputStream out) throws IOException {
        writeFloat(out, this.x1);
        // 32 is the ASCII space that separates operands from each other and from the name.
        out.write(32);
        writeFloat(out, this.y1);
        out.write(32);
        writeFloat(out, this.x2);
        out.write(32);
        writeFloat(out, this.y2);
        out.write(32);
        writeString(out, this.getTypeName());
    }

    public String getTypeName() {
        return "y";
    }

    public void readBody(final GraphicsState state) {
        // The second control point and the end point are both (x2, y2); for operands 1 2 3 4 this
        // calls curveTo(1, 2, 3, 4, 3, 4).
        state.clipPath.curveTo(this.x1, this.y1, this.x2, this.y2, this.x2, this.y2);
    }

    public void setFromContext(final MarkedStack stack) throws PdfException {
        // Operands are popped in reverse of their written order, so y2, the last written, comes
        // off first.
        this.y2 = requireFloat(stack);
        this.x2 = requireFloat(stack);
        this.y1 = requireFloat(stack);
        this.x1 = requireFloat(stack);
    }
}
