package com.bravavex.util;

/**
 * Number formatting for messages: integral values without a fraction, others with up to
 * three decimals.
 */
public final class Numbers {
    private Numbers() {
    }

    public static String format(double value) {
        if (Math.rint(value) == value && Math.abs(value) < 1e15) {
            return String.valueOf((long) value);
        }
        return new java.text.DecimalFormat("0.###", java.text.DecimalFormatSymbols.getInstance(java.util.Locale.US))
                .format(value);
    }
}
