package com.bravavex.jpdf.operators;

public final class FixedNameOp extends PdfObject
{
    private static final String operatorName;

    public String getTypeName() {
        return FixedNameOp.operatorName;
    }

    static {
        final char[] c = "".toCharArray();
        for (int i = 0, len = c.length; i < len; ++i) {
            final char[] array = c;
            final int n = i;
            array[n] ^= (char)(Object)((char)new int[] { 65, 67, 69, 5, 46 }[i % 5]);
        }
        operatorName = new String(c).intern();
    }
}
