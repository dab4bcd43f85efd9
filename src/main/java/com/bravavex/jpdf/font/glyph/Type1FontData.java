/*
 * Groups the parsed tables of one sfnt font in public final fields that callers read directly;
 * only code in this package builds one, and nothing changes after construction.
 */
package com.bravavex.jpdf.font.glyph;

/**
 * The tables of a loaded sfnt (TrueType outline) font.
 */
public final class Type1FontData {
    public final GlyphTable glyphs;
    public final HeadTable horizontalHeader;
    /**
     * Head-table reader supplying units per em and the loca format.
     */
    public final FontSource header;
    public final NameTable names;
    public final CmapTable cmap;
    public final WidthTable widths;
    public final HmtxTable glyphNames;

    Type1FontData(GlyphTable glyphs, HeadTable horizontalHeader, FontSource header, NameTable names, CmapTable cmap,
            WidthTable widths, HmtxTable glyphNames) {
        this.glyphs = glyphs;
        this.horizontalHeader = horizontalHeader;
        this.header = header;
        this.names = names;
        this.cmap = cmap;
        this.widths = widths;
        this.glyphNames = glyphNames;
    }
}
