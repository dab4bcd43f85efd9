package com.bravavex.jpdf.font.cff;

import com.bravavex.util.DebugLog;
import com.bravavex.util.FloatStack;

import java.awt.FontFormatException;
import java.io.IOException;

final class TrueTypeFontTable extends DictionaryText {
    private static final String[] strings;

    static {
        String[] string = new String[11];
        char[] chars = "\u0001\u0000?^\u000b-\u0000;".toCharArray(); // "Encoding"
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
        chars = "\u0002*\u001dC\u001d%\u0017".toCharArray(); // "FDArray"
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
        chars = "\u0007\u0006=C<0\u001c5_\u00087".toCharArray(); // "CharStrings"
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
        chars = "\u0014\u001c5G\u000e0\u000b".toCharArray(); // "Private"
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
        chars = "\u0007\u0006=C\u001c0\u001c5_\u0008\u0010\u0017,T".toCharArray(); // "CharstringType"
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
        chars = "\u0002*\u000fT\u0003!\r(\u0011\u000b+\u000b/\u0011\u0001+\u001a|T\u0001 N=EO0\u00069\u0011\u0008(\u0017,YO'\u0001)_\u001b".toCharArray(); // "FDSelect does not end at the glyph count"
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
        chars = "\u0002*\u000fT\u0003!\r(".toCharArray(); // "FDSelect"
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
        chars = "\u0007(\u001a".toCharArray(); // "CFF"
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
        chars = "'\u0006=C\u001c!\u001a".toCharArray(); // "charset"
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
        chars = "\u0011\u00007_\u00003\u0000|R\u0007%\u001c/T\u001bd\u00083C\u0002%\u001a|".toCharArray(); // "Unknown charset format "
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
        chars = "\u0016!\u000f".toCharArray(); // "ROS"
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
                return null;
            case 2:
                return null;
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

    public FontDict[] readFontDicts(CffFontReader reader) throws IOException, FontFormatException {
        int charStringsOffset = ((Number) this.get(strings[1])).intValue();
        reader.seek((long) charStringsOffset);
        int[] index = reader.readIndexOffsets();
        int numGlyphs = index.length - 1;
        FontDict[] encodingRecords = new FontDict[numGlyphs];
        int i = 0;

        while (i < numGlyphs) {
            int dictLen = index[i + 1] - index[i];
            TrueTypeFontTable dict = reader.readDict(index[i], dictLen);
            GlyphData data = FontParser.getInstance().readTable(reader, dict);
            FontDict encoding = new FontDict();
            encoding.setGlyphData(data);
            encodingRecords[i] = encoding;
            ++i;
        }

        return encodingRecords;
    }

    public int[] readFontSelect(CffFontReader reader, int sentinel, int size) throws IOException {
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

                for (int i = offsetXmin; i < offsetXmax && i < size; ++i) {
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
