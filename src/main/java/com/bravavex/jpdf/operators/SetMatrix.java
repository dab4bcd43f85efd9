/*
 * Multiplies a six-number matrix into the graphics state's transform when played. The operands
 * come from a constructor or from the parse stack. toTransform rebuilds them as an AffineTransform
 * for readBody. The class extends CheckedOperator, whose execute throws a CodedException unless
 * the state's mode is 0. write emits the six formatted values and then the operator name.
 */
package com.bravavex.jpdf.operators;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.graphics2.GraphicsState;
import com.bravavex.jpdf.model.AbstractPdfObject;
import com.bravavex.jpdf.parser.MarkedStack;
import java.awt.geom.AffineTransform;
import java.io.IOException;
import java.io.OutputStream;

public final class SetMatrix extends CheckedOperator {
    private float scaleX;
    private float shearX;
    private float shearY;
    private float scaleY;
    private float translateX;
    private float translateY;
    private static final String operatorName;

    static {
        // The name is decoded once, when the class loads, by XOR with a five-character repeating
        // key. It is then interned.
        String temp = "\u001eP"; // "cm"
        char[] chars = temp.toCharArray();
        int n = chars.length;
        for (int i = 0; i < n; i++) {
            chars[i] = (char) (chars[i] ^ ((i % 5) == 0 ? '}'
                    : ((i % 5) == 1 ? '=' : ((i % 5) == 2 ? '0' : ((i % 5) == 3 ? 'm' : 'V')))));
        }
        operatorName = (new String(chars)).intern();
    }

    /**
     * Create operator for stream content.
     */
    public SetMatrix() {
        // PASS - for use in PDF context.
    }

    /**
     * Entries are read in AffineTransform order m00, m10, m01, m11, m02 and m12, so toTransform
     * gives back an equal matrix up to float rounding.
     */
    public SetMatrix(AffineTransform transformation) {
        this.scaleX = (float) transformation.getScaleX();
        this.shearY = (float) transformation.getShearY();
        this.shearX = (float) transformation.getShearX();
        this.scaleY = (float) transformation.getScaleY();
        this.translateX = (float) transformation.getTranslateX();
        this.translateY = (float) transformation.getTranslateY();
    }

    /**
     * The parameters follow the AffineTransform constructor order. SetMatrix(2, 0, 0, 2, 10, 20)
     * scales by 2 and then moves by (10, 20).
     */
    public SetMatrix(float newScaleX, float newShearY, float newShearX, float newScaleY, float newTranslateX,
            float newTranslateY) {
        this.scaleX = newScaleX;
        this.shearY = newShearY;
        this.shearX = newShearX;
        this.scaleY = newScaleY;
        this.translateX = newTranslateX;
        this.translateY = newTranslateY;
    }

    public void write(OutputStream outputStream) throws IOException {
        final boolean flag = OperatorBase.debugFlag;

        writeFloat(outputStream, formatFloat(scaleX));
        outputStream.write(' ');
        writeFloat(outputStream, formatFloat(shearY));
        outputStream.write(' ');
        writeFloat(outputStream, formatFloat(shearX));
        outputStream.write(' ');
        writeFloat(outputStream, formatFloat(scaleY));
        outputStream.write(' ');
        writeFloat(outputStream, formatFloat(translateX));
        outputStream.write(' ');
        writeFloat(outputStream, formatFloat(translateY));
        outputStream.write(' ');
        writeString(outputStream, getTypeName());
        if (flag) {
            AbstractPdfObject.counter++;
        }
    }

    public String getTypeName() {
        return operatorName;
    }

    /**
     * @return the matrix as an {@link AffineTransform}.
     */
    public AffineTransform toTransform() {
        // The fields are passed in the order m00, m10, m01, m11, m02, m12. For (2, 0, 0, 2, 10,
        // 20), the point (1, 1) maps to (2·1+0·1+10, 0·1+2·1+20) = (12, 22).
        return new AffineTransform(scaleX, shearY, shearX, scaleY, translateX, translateY);
    }

    public void readBody(GraphicsState graphicsState) {
        // A new AffineTransform is built on each call, so playing the operator leaves its own
        // fields unchanged.
        graphicsState.concatTransform(toTransform());
    }

    public void setFromContext(MarkedStack context) throws PdfException {
        // The six operands are read last-first from the stack. For "2 0 0 2 10 20 cm", translateY
        // gets 20 and scaleX gets 2.
        translateY = requireFloat(context);
        translateX = requireFloat(context);
        scaleY = requireFloat(context);
        shearX = requireFloat(context);
        shearY = requireFloat(context);
        scaleX = requireFloat(context);
    }
}
