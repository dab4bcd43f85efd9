/*
 * Holds one end point and, when played, draws a straight segment from the clipPath's current point
 * to it. The coordinates are filled by the constructor or from the parse stack, and written back
 * before the operator name.
 */
package com.bravavex.jpdf.operators;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.graphics2.GraphicsState;
import com.bravavex.jpdf.parser.MarkedStack;
import java.io.IOException;
import java.io.OutputStream;

public final class LineTo extends OneOperandOp {
    private double xCoord;
    private double yCoord;

    /**
     * Create operator for stream content.
     */
    public LineTo() {
        // PASS - for use in PDF context.
    }

    public LineTo(double xCoord, double yCoord) {
        this.xCoord = xCoord;
        this.yCoord = yCoord;
    }

    public void write(OutputStream outputStream) throws IOException {
        writeDouble(outputStream, formatDouble(this.xCoord));
        outputStream.write(' ');
        writeDouble(outputStream, formatDouble(this.yCoord));
        outputStream.write(' ');
        writeString(outputStream, getTypeName());
    }

    public String getTypeName() {
        final String operatorName = "l";
        return operatorName;
    }

    public void readBody(GraphicsState globalStatus) {
        // Path2D.lineTo throws IllegalPathStateException when no moveTo has started the path, and
        // the double coordinates are narrowed to float here.
        globalStatus.clipPath.lineTo((float) this.xCoord, (float) this.yCoord);
    }

    public void setFromContext(MarkedStack context) throws PdfException {
        // The y operand sits on top of the stack, so it is read first. For "3 7 l", yCoord is 7
        // and xCoord is 3.
        this.yCoord = requireFloat(context);
        this.xCoord = requireFloat(context);
    }
}
