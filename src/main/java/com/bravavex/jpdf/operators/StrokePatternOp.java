package com.bravavex.jpdf.operators;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.graphics2.GraphicsState;
import com.bravavex.jpdf.model.PdfName;

import java.io.IOException;

/**
 * Operator that selects the stroke color space by name and sets the stroke color to the initial color of that space.
 */
public final class StrokePatternOp extends FillPatternOp {
    private static final String OPERATOR;

    static {
        // The operator name is stored XOR-ed with a rotating five-value key.
        char[] chars = "7V".toCharArray(); // "CS"
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 116;
                    break;
                case 1:
                    key = 5;
                    break;
                case 2:
                    key = 27;
                    break;
                case 3:
                    key = 1;
                    break;
                default:
                    key = 87;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        OPERATOR = new String(chars).intern();
    }

    public StrokePatternOp() {
    }
    public StrokePatternOp(PdfName name) {
        super(name);
    }
    public String getTypeName() {
        return OPERATOR;
    }
    public int getObjectNumber() {
        return 14;
    }

    /**
     * @see Operator#readBody(GraphicsState) 
     */
    public void readBody(GraphicsState gs) throws PdfException, IOException {
        gs.strokePattern = resolveColorSpace();
        gs.strokeColor = toPaint(gs.strokePattern);
    }
}
