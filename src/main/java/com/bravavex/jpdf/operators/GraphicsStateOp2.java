package com.bravavex.jpdf.operators;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.graphics2.GraphicsState;
import com.bravavex.jpdf.model.PdfString;
import com.bravavex.jpdf.parser.MarkedStack;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Operator with a single array operand that is dispatched to the graphics state.
 */
public final class GraphicsStateOp2 extends SingleOperandOp {
    private static final String OPERATOR;

    static {
        // The operator name is stored XOR-ed with a rotating five-value key.
        char[] chars = "\u0002]".toCharArray(); // "Tj"
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 86;
                    break;
                case 1:
                    key = 55;
                    break;
                case 2:
                    key = 69;
                    break;
                case 3:
                    key = 33;
                    break;
                default:
                    key = 116;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        OPERATOR = new String(chars).intern();
    }

    /**
     * Default constructor.
     */
    public GraphicsStateOp2() {
    }
    /**
     * Constructs the operator with the given array operand.
     * @param operand the array operand.
     */
    public GraphicsStateOp2(PdfString operand) {
        this.operand = operand;
    }

    public void write(OutputStream os) throws PdfException, IOException {
        writeObject(os, operand);
        os.write(32);
        writeString(os, getTypeName());
    }
    public String getTypeName() {
        return OPERATOR;
    }
    public int getObjectNumber() {
        return 21;
    }

    /**
     * @see Operator#readBody(GraphicsState)
     */
    public void readBody(GraphicsState state) throws PdfException, IOException {
        dispatchOperand(getOperand(), state);
    }
    /**
     * Reads the array operand from the specified {@linkplain MarkedStack stack}.
     * @param ms a stack of marked PDF objects.
     * @throws PdfException if the operand cannot be read as an array.
     */
    public void setFromContext(MarkedStack ms) throws PdfException {
        this.operand = requireArray(ms);
    }
}
