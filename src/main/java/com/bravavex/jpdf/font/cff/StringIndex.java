/*
 * Reads a CFF String INDEX through a CffFontReader, decoding each entry as ISO-8859-1, one char
 * per byte, and resolves string IDs. IDs below the standard table come from CffStrings.STANDARD,
 * and the rest index this array after the table's length is subtracted.
 */
package com.bravavex.jpdf.font.cff;

import java.awt.FontFormatException;
import java.io.IOException;

/**
 * The String INDEX of a CFF font, after the standard strings.
 */
final class StringIndex {
    private final String[] strings;

    StringIndex(CffFontReader reader) throws IOException, FontFormatException {
        int[] offsets = reader.readIndexOffsets();
        int count = Math.max(offsets.length - 1, 0);
        strings = new String[count];
        for (int i = 0; i < count; i++) {
            byte[] data = new byte[offsets[i + 1] - offsets[i]];
            reader.read(data);
            strings[i] = new String(data, "ISO-8859-1");
        }
    }

    String getString(int sid) {
        if (sid < CffStrings.STANDARD.length)
            return CffStrings.STANDARD[sid];
        sid -= CffStrings.STANDARD.length;
        // An ID past both tables yields ".notdef" rather than an exception.
        return sid < strings.length ? strings[sid] : CffStrings.STANDARD[0];
    }

    static boolean isStringKey(String key) {
        return key.equals("version") || key.equals("Notice") || key.equals("FullName") || key.equals("FamilyName")
                || key.equals("Weight") || key.equals("Copyright");
    }

    static Object toStringId(int sid) {
        return sid < CffStrings.STANDARD.length ? (Object) CffStrings.STANDARD[sid] : (Object) Integer.valueOf(sid);
    }
}
