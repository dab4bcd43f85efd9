package com.bravavex.jpdf.operators;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.model.PdfName;
import com.bravavex.jpdf.model.PdfObject;
import com.bravavex.jpdf.parser.MarkedStack;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Operator with a tag operand and a properties operand.
 */
public final class MarkedContentOp extends Operator {
    private static final String OPERATOR;

    static {
        // The operator name is stored XOR-ed with a rotating five-value key.
        char[] chars = "vp".toCharArray(); // "DP"
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 50;
                    break;
                case 1:
                    key = 32;
                    break;
                case 2:
                    key = 93;
                    break;
                case 3:
                    key = 72;
                    break;
                default:
                    key = 11;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        OPERATOR = new String(chars).intern();
    }

    // The properties operand.
    private PdfObject properties;
    // The tag operand.
    private PdfName tag;

    public void write(OutputStream os) throws PdfException, IOException {
        writeObject(os, tag);
        os.write(32);
        writeObject(os, properties);
        os.write(32);
        writeString(os, getTypeName());
    }
    public String getTypeName() {
        return OPERATOR;
    }
    /**
     * Returns the properties operand.
     * @return the properties of this operator.
     */
    public PdfObject getProperties() {
        return properties;
    }
    /**
     * Returns the tag operand.
     * @return the tag name of this operator.
     */
    public PdfName getTag() {
        return tag;
    }
    public void setFromContext(MarkedStack ms) throws PdfException {
        this.properties = (PdfObject) ms.pop();
        this.tag = requireReference(ms);
    }
}
