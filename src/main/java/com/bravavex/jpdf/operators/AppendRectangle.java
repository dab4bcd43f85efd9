/*
 * Appends a closed rectangle, given as a corner point plus width and height, to the graphics
 * state's current path, and writes itself as its four operands followed by "re". setFromContext
 * fills the operands from the parser stack, execute checks and advances the path mode, and
 * readBody adds the geometry. When no path is open yet, readBody uses this instance's own
 * GeneralPath as the current path.
 */
package com.bravavex.jpdf.operators;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.graphics2.CodedException;
import com.bravavex.jpdf.graphics2.GraphicsState;
import com.bravavex.jpdf.parser.MarkedStack;
import java.awt.geom.GeneralPath;
import java.awt.geom.Path2D;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Draws a rectangle from a lower-left point to an upper
 * right point as part of the current path.
 */
public final class AppendRectangle extends Operator {
    public AppendRectangle() {
    }

    public AppendRectangle(
        float x,
        float y,
        float width,
        float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public void write(OutputStream os) throws IOException {
        writeFloat(os, x);
        os.write(' ');
        writeFloat(os, y);
        os.write(' ');
        writeFloat(os, width);
        os.write(' ');
        writeFloat(os, height);
        os.write(' ');
        writeString(os, getTypeName());
    }

    public String getTypeName() {
        return operatorName;
    }

    /**
     * Traces the corners from (x, y): with x=10, y=20, width=30, height=40 the points are (10,20),
     * (40,20), (40,60), (10,60) and back to (10,20). A negative width or height puts the rectangle
     * on the other side of the start point.
     */
    public void readBody(GraphicsState gs) {
        GeneralPath gpath = gs.clipPath;
        GeneralPath current = gpath;
        if (!debugFlag) {
            if (current == null) {
                // no open path yet: reuse this operator's own path
                gs.clipPath = gpath = path;
                // The path is this instance's field, so reset() clears what an earlier run left in
                // it; from here on gs.clipPath and later path operators share this object.
                gpath.reset();
                gpath.setWindingRule(Path2D.WIND_NON_ZERO);
            }
            gpath.moveTo(x, y);
            gpath.lineTo(x + width, y);
            gpath.lineTo(x + width, y + height);
            gpath.lineTo(x, y + height);
            gpath.lineTo(x, y);
            current = gpath;
        }
        current.closePath();
    }

    public void setFromContext(MarkedStack st) throws PdfException {
        // Operands are popped in the reverse of the order write emits them, because height is the
        // last operand and sits on top of the stack.
        height = requireFloat(st);
        width = requireFloat(st);
        y = requireFloat(st);
        x = requireFloat(st);
    }

    protected void execute(GraphicsState ps) throws CodedException {
        int m = ps.mode;
        if (!debugFlag) {
            // Only modes 0 and 1 are accepted, and any other mode raises CodedException with the
            // operator name and mode. The mode is then set to 1, which W and W*
            // (StateCheckedOperator) require and EndPath accepts.
            if (m != 0 && m != 1) {
                throw new CodedException(getTypeName(), m);
            }
            ps.mode = 1;
        }
    }

    private float height;
    private float width;
    private float x;
    private float y;
    private GeneralPath path = new GeneralPath();

    private final static String operatorName =
        "re".intern();
}
