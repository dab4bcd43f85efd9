/*
 * Holds one name operand. setFromContext reads it from the stack, write emits it and then the
 * operator name, and getOperand returns it. No readBody is defined here, so applying this operator
 * leaves its name only readable through getOperand.
 */
package com.bravavex.jpdf.operators;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.model.PdfName;
import com.bravavex.jpdf.parser.MarkedStack;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Operator with a single name operand.
 */
public final class XObjectOp extends Operator {
    /**
     * Built once when the class loads and returned by getTypeName, so write always emits the same
     * name.
     */
    private static final String OPERATOR;

    static {
        // The operator name is stored XOR-ed with a rotating five-value key.
        char[] chars = "E\u001bw".toCharArray(); // "BMC"
        // The key for each char is picked by its index mod 5. For this three-char name only cases
        // 0, 1 and 2 apply.
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 7;
                    break;
                case 1:
                    key = 86;
                    break;
                case 2:
                    key = 52;
                    break;
                case 3:
                    key = 37;
                    break;
                default:
                    key = 4;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        OPERATOR = new String(chars).intern();
    }

    /**
     * Stays null until setFromContext runs, since the class only has the default constructor.
     */
    private PdfName operand;

    public void write(OutputStream os) throws PdfException, IOException {
        writeObject(os, operand);
        os.write(32);
        writeString(os, getTypeName());
    }
    public String getTypeName() {
        return OPERATOR;
    }
    /**
     * Returns the name operand.
     */
    public PdfName getOperand() {
        return operand;
    }
    /**
     * Reads the name operand from the stack.
     */
    public void setFromContext(MarkedStack ms) throws PdfException {
        // Pops the single operand from the stack.
        this.operand = requireReference(ms);
    }
}
