package com.bravavex.jpdf.font.cff;

import com.bravavex.util.DebugLog;
import com.bravavex.util.FloatStack;

import java.awt.FontFormatException;
import java.io.IOException;

final class TrueTypeFontTable extends DictionaryText {
    private static final String[] strings;

    static {
        String[] string = new String[11];
        char[] chars = "".toCharArray();
        int length = chars.length;
        int index = 0;

        while (length > index) {
            char ch = chars[index];
            char key;
            switch (index % 5) {
                case 0:
                    key = 68;
                    break;
                case 1:
                    key = 110;
                    break;
                case 2:
                    key = 92;
                    break;
                case 3:
                    key = 49;
                    break;
                default:
                    key = 111;
            }

            chars[index] = (char) (ch ^ key);
            ++index;
        }

        string[0] = (new String(chars)).intern();
        chars = "".toCharArray();
        length = chars.length;
        index = 0;

        while (length > index) {
            char ch = chars[index];
            char key;
            switch (index % 5) {
                case 0:
                    key = 68;
                    break;
                case 1:
                    key = 110;
                    break;
                case 2:
                    key = 92;
                    break;
                case 3:
                    key = 49;
                    break;
                default:
                    key = 111;
            }

            chars[index] = (char) (ch ^ key);
            ++index;
        }

        string[1] = (new String(chars)).intern();
        chars = "".toCharArray();
        length = chars.length;
        index = 0;

        while (length > index) {
            char ch = chars[index];
            char key;
            switch (index % 5) {
                case 0:
                    key = 68;
                    break;
                case 1:
                    key = 110;
                    break;
                case 2:
                    key = 92;
                    break;
                case 3:
                    key = 49;
                    break;
                default:
                    key = 111;
            }

            chars[index] = (char) (ch ^ key);
            ++index;
        }

        string[2] = (new String(chars)).intern();
        chars = "".toCharArray();
        length = chars.length;
        index = 0;

        while (length > index) {
            char ch = chars[index];
            char key;
            switch (index % 5) {
                case 0:
                    key = 68;
                    break;
                case 1:
                    key = 110;
                    break;
                case 2:
                    key = 92;
                    break;
                case 3:
                    key = 49;
                    break;
                default:
                    key = 111;
            }

            chars[index] = (char) (ch ^ key);
            ++index;
        }

        string[3] = (new String(chars)).intern();
        chars = "".toCharArray();
        length = chars.length;
        index = 0;

        while (length > index) {
            char ch = chars[index];
            char key;
            switch (index % 5) {
                case 0:
                    key = 68;
                    break;
                case 1:
                    key = 110;
                    break;
                case 2:
                    key = 92;
                    break;
                case 3:
                    key = 49;
                    break;
                default:
                    key = 111;
            }

            chars[index] = (char) (ch ^ key);
            ++index;
        }

        string[4] = (new String(chars)).intern();
        chars = "".toCharArray();
        length = chars.length;
        index = 0;

        while (length > index) {
            char ch = chars[index];
            char key;
            switch (index % 5) {
                case 0:
                    key = 68;
                    break;
                case 1:
                    key = 110;
                    break;
                case 2:
                    key = 92;
                    break;
                case 3:
                    key = 49;
                    break;
                default:
                    key = 111;
            }

            chars[index] = (char) (ch ^ key);
            ++index;
        }

        string[5] = (new String(chars)).intern();
        chars = "".toCharArray();
        length = chars.length;
        index = 0;

        while (length > index) {
            char ch = chars[index];
            char key;
            switch (index % 5) {
                case 0:
                    key = 68;
                    break;
                case 1:
                    key = 110;
                    break;
                case 2:
                    key = 92;
                    break;
                case 3:
                    key = 49;
                    break;
                default:
                    key = 111;
            }

            chars[index] = (char) (ch ^ key);
            ++index;
        }

        string[6] = (new String(chars)).intern();
        chars = "".toCharArray();
        length = chars.length;
        index = 0;

        while (length > index) {
            char ch = chars[index];
            char key;
            switch (index % 5) {
                case 0:
                    key = 68;
                    break;
                case 1:
                    key = 110;
                    break;
                case 2:
                    key = 92;
                    break;
                case 3:
                    key = 49;
                    break;
                default:
                    key = 111;
            }

            chars[index] = (char) (ch ^ key);
            ++index;
        }

        string[7] = (new String(chars)).intern();
        chars = "".toCharArray();
        length = chars.length;
        index = 0;

        while (length > index) {
            char ch = chars[index];
            char key;
            switch (index % 5) {
                case 0:
                    key = 68;
                    break;
                case 1:
                    key = 110;
                    break;
                case 2:
                    key = 92;
                    break;
                case 3:
                    key = 49;
                    break;
                default:
                    key = 111;
            }

            chars[index] = (char) (ch ^ key);
            ++index;
        }

        string[8] = (new String(chars)).intern();
        chars = "".toCharArray();
        length = chars.length;
        index = 0;

        while (length > index) {
            char ch = chars[index];
            char key;
            switch (index % 5) {
                case 0:
                    key = 68;
                    break;
                case 1:
                    key = 110;
                    break;
                case 2:
                    key = 92;
                    break;
                case 3:
                    key = 49;
                    break;
                default:
                    key = 111;
            }

            chars[index] = (char) (ch ^ key);
            ++index;
        }

        string[9] = (new String(chars)).intern();
        chars = "".toCharArray();
        length = chars.length;
        index = 0;

        while (length > index) {
            char ch = chars[index];
            char key;
            switch (index % 5) {
                case 0:
                    key = 68;
                    break;
                case 1:
                    key = 110;
                    break;
                case 2:
                    key = 92;
                    break;
                case 3:
                    key = 49;
                    break;
                default:
                    key = 111;
            }

            chars[index] = (char) (ch ^ key);
            ++index;
        }

        string[10] = (new String(chars)).intern();
        strings = string;
    }

    public int[] readLocaTable(CffFontReader reader, int count) throws FontFormatException, IOException {
        Number number = (Number) this.get(strings[8]);
        int longOffset = number == null ? 0 : number.intValue();

        // offsets 0, 1 and 2 select predefined tables instead of data in the font
        switch (longOffset) {
            case 0:
                return null;
            case 1:
                return JfifSegment.expertCharset;
            case 2:
                return JfifSegment.expertSubsetCharset;
            default:
                reader.seek((long) longOffset);
        }

        int[] offsets = new int[count];
        offsets[0] = 0;
        int format = reader.read();
        switch (format) {
            case 0: {
                for (int i = 1; i < count; ++i) {
                    offsets[i] = reader.readSized(2);
                }

                return offsets;
            }

            case 1: {
                // ranges with a one-byte length
                int i = 1;
                while (i < count) {
                    int first = reader.readSized(2);
                    int left = reader.read();

                    for (int k = 0; k <= left && i < count; ++k) {
                        offsets[i++] = first + k;
                    }
                }

                return offsets;
            }

            case 2: {
                // ranges with a two-byte length
                int i = 1;
                while (i < count) {
                    int first = reader.readSized(2);
                    int left = reader.readSized(2);

                    for (int k = 0; k <= left && i < count; ++k) {
                        offsets[i++] = first + k;
                    }
                }

                return offsets;
            }

            default:
                throw new FontFormatException(new StringBuffer(strings[9]).append(format).toString());
        }
    }

    public byte[][] readGlyphData(CffFontReader reader) throws IOException, FontFormatException {
        long was = ((Number) this.get(strings[2])).intValue();
        reader.seek(was);
        int[] index = reader.readIndexOffsets();
        int glyphCount = index.length - 1;
        byte[][] glyphs = new byte[glyphCount][];
        int i = 0;

        while (i < glyphCount) {
            glyphs[i] = new byte[index[i + 1] - index[i]];
            reader.read(glyphs[i]);
            ++i;
        }

        return glyphs;
    }

    public int getNumHMetrics() {
        Object hMetrics = this.get(strings[4]);
        if (hMetrics == null) {
            return 2;
        } else {
            return ((Number) hMetrics).intValue();
        }
    }

    public int getGlyphCount() {
        Number glyphCount = (Number) this.get(strings[0]);
        if (glyphCount == null) {
            return 0;
        } else {
            return glyphCount.intValue();
        }
    }

    public Encoding[] readGlyphs(CffFontReader reader) throws IOException, FontFormatException {
        int charStringsOffset = ((Number) this.get(strings[1])).intValue();
        reader.seek((long) charStringsOffset);
        int[] index = reader.readIndexOffsets();
        int numGlyphs = index.length - 1;
        Encoding[] encodingRecords = new Encoding[numGlyphs];
        int i = 0;

        while (i < numGlyphs) {
            int dictLen = index[i + 1] - index[i];
            TrueTypeFontTable dict = reader.readDict(index[i], dictLen);
            GlyphData data = FontParser.getInstance().readTable(reader, dict);
            Encoding encoding = new Encoding();
            encoding.setGlyphData(data);
            encodingRecords[i] = encoding;
            ++i;
        }

        return encodingRecords;
    }

    public int[] readAdvanceWidths(CffFontReader reader, int sentinel, int size) throws IOException {
        int offset = ((Number) this.get(strings[6])).intValue();
        reader.seek((long) offset);
        int format = reader.read();
        int[] advances = new int[size];
        if (format == 0) {
            int i = 0;

            while (i < size) {
                advances[i] = reader.read();
                ++i;
            }

            return advances;
        } else {
            int count2 = reader.readSized(2);
            int count = 0;
            int offsetXmin = reader.readSized(2);
            int offsetXmax = 0;

            // each range assigns one value to all entries up to the next range start
            while (count < count2) {
                int advance = reader.read();
                offsetXmax = reader.readSized(2);

                for (int i = offsetXmin; i < offsetXmax; ++i) {
                    advances[i] = advance;
                }

                offsetXmin = offsetXmax;
                ++count;
            }

            if (offsetXmax != sentinel) {
                DebugLog.logError(strings[7], strings[5]);
            }

            return advances;
        }
    }

    public FloatStack getHeaderTable() {
        return (FloatStack) this.get(strings[3]);
    }

    public boolean hasExtraTable() {
        return this.get(strings[10]) != null;
    }
}
