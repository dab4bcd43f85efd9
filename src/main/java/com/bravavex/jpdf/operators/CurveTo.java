/*
 * Appends a cubic Bézier segment to the graphics state's clipPath when played. The six operands
 * come from a constructor or from setFromContext, which reads them off the parse stack. write
 * emits them in stream order, each formatted and separated by one space, and then the operator
 * name.
 */
package com.bravavex.jpdf.operators;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.graphics2.GraphicsState;
import com.bravavex.jpdf.model.AbstractPdfObject;
import com.bravavex.jpdf.parser.MarkedStack;
import java.awt.geom.AffineTransform;
import java.io.IOException;
import java.io.OutputStream;

public final class CurveTo extends OneOperandOp {
    /**
     * readBody uses the six fields, in their matrix-like names, as the first control point
     * (scaleX, shearY), the second control point (shearX, scaleY) and the end point (translateX,
     * translateY).
     */
    private double scaleX;
    private double shearX;
    private double shearY;
    private double scaleY;
    private double translateX;
    private double translateY;

    /**
     * Create operator for stream content.
     */
    public CurveTo() {
        // PASS - for use in PDF context.
    }

    /**
     * Copies the matrix entries m00, m10, m01, m11, m02 and m12 in that order. Each is narrowed to
     * float first, so values are rounded to float precision even though the fields are double.
     */
    public CurveTo(AffineTransform transformation) {
        this.scaleX = (float) transformation.getScaleX();
        this.shearY = (float) transformation.getShearY();
        this.shearX = (float) transformation.getShearX();
        this.scaleY = (float) transformation.getScaleY();
        this.translateX = (float) transformation.getTranslateX();
        this.translateY = (float) transformation.getTranslateY();
    }

    public CurveTo(double newScaleX, double newShearY, double newShearX, double newScaleY, double newTranslateX,
            double newTranslateY) {
        this.scaleX = newScaleX;
        this.shearY = newShearY;
        this.shearX = newShearX;
        this.scaleY = newScaleY;
        this.translateX = newTranslateX;
        this.translateY = newTranslateY;
    }

    public void write(OutputStream outputStream) throws IOException {
        final boolean flag = OperatorBase.debugFlag;

        // The output order matches the order of readBody's arguments, so reading the written text
        // back through setFromContext gives the same curve.
        writeDouble(outputStream, formatDouble(scaleX));
        outputStream.write(' ');
        writeDouble(outputStream, formatDouble(shearY));
        outputStream.write(' ');
        writeDouble(outputStream, formatDouble(shearX));
        outputStream.write(' ');
        writeDouble(outputStream, formatDouble(scaleY));
        outputStream.write(' ');
        writeDouble(outputStream, formatDouble(translateX));
        outputStream.write(' ');
        writeDouble(outputStream, formatDouble(translateY));
        outputStream.write(' ');
        writeString(outputStream, getTypeName());
        if (AbstractPdfObject.counter != 0) {
            OperatorBase.debugFlag = !flag;
        }
    }

    public String getTypeName() {
        final String operatorName = "c";
        return operatorName;
    }

    public void readBody(GraphicsState globalStatus) {
        // Path2D.curveTo throws IllegalPathStateException if the path has no initial moveTo, so a
        // move must be played before this operator.
        globalStatus.clipPath.curveTo((float) scaleX, (float) shearY, (float) shearX, (float) scaleY, (float) translateX,
                (float) translateY);
    }

    public void setFromContext(MarkedStack context) throws PdfException {
        // Operands are taken from the top of the stack, last one first. For "1 2 3 4 5 6 c",
        // translateY gets 6 and scaleX gets 1.
        translateY = requireFloat(context);
        translateX = requireFloat(context);
        scaleY = requireFloat(context);
        shearX = requireFloat(context);
        shearY = requireFloat(context);
        scaleX = requireFloat(context);
    }
}
