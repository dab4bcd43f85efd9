/*
 * Integer constants running from -1 to 23, where OP_CODE_NONE is -1 and each OP_CODE_n equals n.
 * The numbered codes form the contiguous range 0 to 23, 24 values in all. Because -1 lies outside
 * that range, it can mark an absent code without clashing with a real one.
 */
package com.bravavex.jpdf.operators;

public interface OperatorCodes
{
    /**
     * The only negative value, so a check for less than 0 isolates it.
     */
    public static final int OP_CODE_NONE = -1;
    public static final int OP_CODE_0 = 0;
    public static final int OP_CODE_1 = 1;
    public static final int OP_CODE_2 = 2;
    public static final int OP_CODE_3 = 3;
    public static final int OP_CODE_4 = 4;
    public static final int OP_CODE_5 = 5;
    public static final int OP_CODE_6 = 6;
    public static final int OP_CODE_7 = 7;
    public static final int OP_CODE_8 = 8;
    public static final int OP_CODE_9 = 9;
    public static final int OP_CODE_10 = 10;
    public static final int OP_CODE_11 = 11;
    public static final int OP_CODE_12 = 12;
    public static final int OP_CODE_13 = 13;
    public static final int OP_CODE_14 = 14;
    public static final int OP_CODE_15 = 15;
    public static final int OP_CODE_16 = 16;
    public static final int OP_CODE_17 = 17;
    public static final int OP_CODE_18 = 18;
    public static final int OP_CODE_19 = 19;
    public static final int OP_CODE_20 = 20;
    public static final int OP_CODE_21 = 21;
    public static final int OP_CODE_22 = 22;
    public static final int OP_CODE_23 = 23;
}
