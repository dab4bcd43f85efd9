package com.bravavex.jpdf.model;

import com.bravavex.jpdf.PdfException;
import com.bravavex.util.ByteBuilder;

/**
 * A boolean {@link PdfObject}.  Its value is set only at construction;
 * this class defines {@link #hashCode} and {@link #equals} based on that value.
 * @see PdfObject
 * @see PdfDictionary
 * @see PdfNumber
 */
public final class PdfBoolean extends PdfReferencedObject {
    private static final String[] messages;

    static {
        String[] strings = new String[3];
        strings[0] = decode("\u000f\no!\u0012"); // "false"
        strings[1] = decode("\u001d\u0019v7"); // "true"
        strings[2] = decode("'\u0004wr\u0016I\tl=\u001b\u000c\nmhW"); // "Not a boolean: "
        messages = strings;
    }

    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 105;
                    break;
                case 1:
                    key = 107;
                    break;
                case 2:
                    key = 3;
                    break;
                case 3:
                    key = 82;
                    break;
                default:
                    key = 119;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Tests whether an object has the boolean type code.  This method does not look
     * at the object's value.
     * @return <b>true</b> if its argument is of the boolean type; otherwise <b>false</b>.
     */
    public static final boolean isBoolean(PdfObject object) {
        return object.getType() == 1;
    }

    /**
     * The value this object represents.
     */
    private boolean value;

    public PdfBoolean(boolean value) {
        this.value = value;
    }

    public PdfBoolean(String text) throws PdfException {
        if (text.equalsIgnoreCase(messages[1])) {
            value = true;
        } else if (text.equalsIgnoreCase(messages[0])) {
            value = false;
        } else {
            throw new PdfException(new StringBuffer(messages[2]).append(text).toString());
        }
    }

    public boolean booleanValue() {
        return value;
    }

    public PdfObject copy() {
        return this.isIndirect() ? new PdfBoolean(value) : this;
    }

    public boolean equals(Object other) {
        return (other != null) && (other instanceof PdfBoolean) && (value == ((PdfBoolean) other).value);
    }

    public void write(ByteBuilder builder) {
        if (value) {
            builder.appendString(messages[1]);
        } else {
            builder.appendString(messages[0]);
        }
    }

    public final int getType() {
        return 1;
    }

    public int hashCode() {
        return value ? -2003 : -2002;
    }
}
