package com.bravavex.jpdf.operators;

/**
 * Operator without operands; only its name is defined here.
 */
public final class NoOperandOp extends Operator {
    private static final String OPERATOR;

    static {
        // The operator name is stored XOR-ed with a rotating five-value key.
        char[] chars = "^W\u0019".toCharArray(); // "EMC"
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 27;
                    break;
                case 1:
                    key = 26;
                    break;
                case 2:
                    key = 90;
                    break;
                case 3:
                    key = 52;
                    break;
                default:
                    key = 120;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        OPERATOR = new String(chars).intern();
    }

    public String getTypeName() {
        return OPERATOR;
    }
}
