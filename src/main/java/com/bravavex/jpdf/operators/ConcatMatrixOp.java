/*
 * Holds the six operands of a matrix operator, fills them from the parser stack, writes them back
 * out, and applies them to the graphics state. setFromContext or the AffineTransform constructor
 * sets the fields, and write, getMatrix and readBody all read them in the same order. readBody
 * combines the saved transform in the state's text parameters with the operand matrix, flips the y
 * axis, installs the result and keeps the unflipped operand matrix as the text matrix.
 */
package com.bravavex.jpdf.operators;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.graphics2.GraphicsState;
import com.bravavex.jpdf.graphics2.TextParams;
import com.bravavex.jpdf.parser.MarkedStack;

import java.awt.geom.AffineTransform;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Operator with a six-value matrix operand that updates the transform and the line matrix.
 */
public final class ConcatMatrixOp extends TextBlockGuard {
    /**
     * Returned by getTypeName and written after the operands; it is built once when the class
     * loads.
     */
    private static final String OPERATOR;

    static {
        // The operator name is stored XOR-ed with a rotating five-value key.
        char[] chars = "gI".toCharArray(); // "Tm"
        // Each char is XOR-ed with the key picked by its index mod 5, so a two-char name only ever
        // uses the keys of cases 0 and 1.
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 51;
                    break;
                case 1:
                    key = 36;
                    break;
                case 2:
                    key = 77;
                    break;
                case 3:
                    key = 94;
                    break;
                default:
                    key = 80;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        OPERATOR = new String(chars).intern();
    }

    /**
     * Kept in the argument order of AffineTransform's six-value constructor. With the no-argument
     * constructor all six stay 0 until setFromContext runs.
     */
    private double
            scaleX, shearY,
            shearX, scaleY,
            translateX, translateY;

    public ConcatMatrixOp() {
    }
    public ConcatMatrixOp(AffineTransform tm) {
        this.scaleX = tm.getScaleX();
        this.shearY = tm.getShearY();
        this.shearX = tm.getShearX();
        this.scaleY = tm.getScaleY();
        this.translateX = tm.getTranslateX();
        this.translateY = tm.getTranslateY();
    }

    public void write(OutputStream os) throws IOException {
        writeDouble(os, scaleX);
        os.write(32);
        writeDouble(os, shearY);
        os.write(32);
        writeDouble(os, shearX);
        os.write(32);
        writeDouble(os, scaleY);
        os.write(32);
        writeDouble(os, translateX);
        os.write(32);
        writeDouble(os, translateY);
        os.write(32);
        writeString(os, getTypeName());
    }
    public String getTypeName() {
        return OPERATOR;
    }
    /**
     * Composes the matrix given by the operands.
     * @return the transformation matrix.
     */
    public AffineTransform getMatrix() {
        // Example: operands 1 0 0 1 10 20 give the identity matrix plus a translation of (10, 20).
        return new AffineTransform(scaleX, shearY, shearX, scaleY, translateX, translateY);
    }
    /**
     * @see Operator#readBody(GraphicsState)
     */
    public void readBody(GraphicsState gs) {
        TextParams p = gs.clip;
        // Copies the saved transform so that concatenate does not change it.
        AffineTransform tm = new AffineTransform(p.savedTransform);
        AffineTransform lm = getMatrix();
        // The operand matrix is applied to points first and the saved transform after it; the
        // scale then negates y before both, so (x, y) enters the operand matrix as (x, -y).
        tm.concatenate(lm);
        tm.scale(1.0, -1.0);
        gs.setTransform(tm);
        // The text matrix keeps the operand matrix without the y flip.
        p.textMatrix = lm;
        p.position = 0.0f;
    }
    /**
     * Reads the matrix components from the stack in reverse order.
     * @param ms the marked PDF-object stack.
     */
    public void setFromContext(MarkedStack ms) throws PdfException {
        // The stack returns the last operand first, so the fields are filled from translateY back
        // to scaleX.
        this.translateY = requireFloat(ms);
        this.translateX = requireFloat(ms);
        this.scaleY = requireFloat(ms);
        this.shearX = requireFloat(ms);
        this.shearY = requireFloat(ms);
        this.scaleX = requireFloat(ms);
    }
}
