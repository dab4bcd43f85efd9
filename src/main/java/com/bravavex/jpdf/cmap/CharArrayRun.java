package com.bravavex.jpdf.cmap;

import com.bravavex.jpdf.font.glyph.render.IntArrayBuffer;
import com.bravavex.util.DebugLog;

final class CharArrayRun implements CodeRange {
    final CMap cmap;

    private long start;

    private int count;

    private char[] chars;

    private static final String[] decodedStrings;

    static {
        String first = "P{\u001bk!t{\u0015e5a>\u001c$1~{\u0015k7t{\u000cl$\u007f{\u000cs*18\u0010e7p8\u000ca7b{\u0010e615\u0017$6x5\u001fh 1-\u0019h0t"; // "A code mapped to more than two characters has no single value"
        char[] chars = first.toCharArray();
        int length = chars.length;
        for (int i = 0; length > i; i++) {
            char c = chars[i];
            int key;
            switch (i % 5) {
                case 0:
                    key = 17;
                    break;
                case 1:
                    key = 91;
                    break;
                case 2:
                    key = 120;
                    break;
                case 3:
                    key = 4;
                    break;
                default:
                    key = 69;
            }
            chars[i] = (char) (c ^ key);
        }
        first = new String(chars).intern();

        String second = "R\u0016\u0019t"; // "CMap"
        char[] chars2 = second.toCharArray();
        int length2 = chars2.length;
        for (int i = 0; length2 > i; i++) {
            char c = chars2[i];
            int key;
            switch (i % 5) {
                case 0:
                    key = 17;
                    break;
                case 1:
                    key = 91;
                    break;
                case 2:
                    key = 120;
                    break;
                case 3:
                    key = 4;
                    break;
                default:
                    key = 69;
            }
            chars2[i] = (char) (c ^ key);
        }
        second = new String(chars2).intern();

        decodedStrings = new String[] { first, second };
    }

    CharArrayRun(CMap cmap, long start, int count, char[] chars) {
        this.cmap = cmap;
        this.start = start;
        this.count = count;
        this.chars = chars;
    }

    public void writeTo(IntArrayBuffer buffer, long code) {
        buffer.appendChars(chars);
    }

    public int lookup(int code) {
        int map = chars.length;

        if (!CMap.tampered) {
            switch (map) {
                case 1: {
                    map = ((int) chars[0] & 0xFFFF);
                    return map;
                }

                case 2: {
                    map = (chars[0] & 0xFFFF) << 16 | chars[1] & 0xFFFF;
                }
                    return map;

                default: {
                    DebugLog.logError(decodedStrings[1], decodedStrings[0]);
                    return 0;
                }
            }
        } else {
            return map;
        }
    }

    public boolean contains(long code) {
        int cmp = code < this.start ? -1 : code == this.start ? 0 : 1;

        if (!CMap.tampered) {
            if (cmp == 0) {
                return true;
            }
            cmp = 0;
        }

        return (cmp & 1) != 0;
    }

    public int getCount() {
        return count;
    }
}
