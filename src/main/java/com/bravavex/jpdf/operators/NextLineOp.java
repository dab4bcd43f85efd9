package com.bravavex.jpdf.operators;

import com.bravavex.jpdf.graphics2.GraphicsState;
import com.bravavex.jpdf.graphics2.TextParams;

/**
 * Moves to the next line by the current leading and resets the rise.
 */
public final class NextLineOp extends TextBlockGuard {
    private static final String OPERATOR;

    static {
        // The operator name is stored XOR-ed with a rotating five-value key.
        char[] chars = ";l".toCharArray(); // "T*"
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 111;
                    break;
                case 1:
                    key = 70;
                    break;
                case 2:
                    key = 18;
                    break;
                case 3:
                    key = 80;
                    break;
                default:
                    key = 98;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        OPERATOR = new String(chars).intern();
    }

    public String getTypeName() {
        return OPERATOR;
    }

    public void readBody(GraphicsState gs) {
        TextParams p = gs.clip;
        gs.translate(0.0, p.leading);
        p.position = 0;
    }
}
