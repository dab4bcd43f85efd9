/*
 * Operator with no operands or body of its own; it only supplies a name that is built once when
 * the class loads.
 */
package com.bravavex.jpdf.operators;

public final class FixedNameOp extends Operator
{
    private static final String operatorName;

    public String getTypeName() {
        return FixedNameOp.operatorName;
    }

    static {
        final char[] c = "\u0011\u0010".toCharArray(); // "PS"
        for (int i = 0, len = c.length; i < len; ++i) {
            final char[] array = c;
            final int n = i;
            // Same cyclic five-entry XOR as the other name builders, using its own key.
            array[n] ^= (char)(Object)((char)new int[] { 65, 67, 69, 5, 46 }[i % 5]);
        }
        operatorName = new String(c).intern();
    }
}
