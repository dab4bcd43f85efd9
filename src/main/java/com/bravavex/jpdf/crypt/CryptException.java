/*
 * Signals encryption failures: both constructors pass straight through to PdfException, and
 * toString surrounds the message with the two entries of a static string table.
 */
package com.bravavex.jpdf.crypt;

import com.bravavex.jpdf.PdfException;

public final class CryptException extends PdfException {
    /**
     * Filled by the same cycling XOR scheme as the handler, with a different five-value key.
     */
    private static final String[] strings;

    static {
        final String[] t0 = new String[2];
        final char[] a1 = "Ot?^9zn5C.*\177.^/x |".toCharArray(); // "Encryption error: "
        for (int i1 = 0, n1 = a1.length; i1 < n1; i1++)
            a1[i1] = (char) (a1[i1] ^ (switch (i1 % 5) {
                case 0 -> 10;
                case 1 -> 26;
                case 2 -> 92;
                case 3 -> 44;
                default -> 64;
            }));
        t0[0] = new String(a1).intern();
        final char[] a2 = "".toCharArray();
        for (int i2 = 0, n2 = a2.length; i2 < n2; i2++)
            a2[i2] = (char) (a2[i2] ^ (switch (i2 % 5) {
                case 0 -> 10;
                case 1 -> 26;
                case 2 -> 92;
                case 3 -> 44;
                default -> 64;
            }));
        t0[1] = new String(a2).intern();
        strings = t0;
    }

    public CryptException(String message) {
        super(message);
    }

    public CryptException(Throwable t) {
        super(t);
    }

    /**
     * The layout is the first table entry, then getMessage(), then the second entry; with the
     * Throwable constructor, the message comes from whatever PdfException derives from the cause.
     */
    public String toString() {
        return new StringBuffer(strings[0])
                .append(getMessage())
                .append(strings[1])
                .toString();
    }
}
