package com.bravavex.jpdf.font.glyph;

import java.io.IOException;

/**
 * The glyph names of the post table (format 2), by glyph index.
 */
public final class HmtxTable {
    private String[] names;

    HmtxTable(TrueTypeFont reader, int glyphCount) throws IOException {
        names = new String[glyphCount];
        int length = reader.glyphIndex(TableTag.POST);
        if (length < 34)
            return;
        int start = reader.readOffset();
        if (reader.readInt() != 0x20000)
            return;
        reader.skipBytes(28);
        int count = Math.min(reader.readUnsignedShort(), glyphCount);
        int[] indices = new int[count];
        int custom = 0;
        for (int i = 0; i < count; i++) {
            indices[i] = reader.readUnsignedShort();
            custom = Math.max(custom, indices[i] - 257);
        }
        String[] strings = new String[custom + 1];
        for (int i = 0; i <= custom && reader.readOffset() < start + length; i++)
            strings[i] = reader.readString();
        for (int i = 0; i < count; i++)
            names[i] = indices[i] >= 258 ? strings[indices[i] - 258] : null;
    }

    /**
     * The name of a glyph, or null when the table does not name it.
     */
    public String getName(int glyph) {
        return glyph >= 0 && glyph < names.length ? names[glyph] : null;
    }
}
