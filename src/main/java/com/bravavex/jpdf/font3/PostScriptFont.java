/*
 * Reads glyph outlines and metrics from a Type1FontData whose glyphs are TrueType glyf records, as
 * the composite flags and 2.14 matrices read in appendGlyph show. Character codes become glyph
 * indices through the data's cmap, either one at a time with glyphIndex or as a cached 256-entry
 * table from createLayoutEngine. loadGlyph turns a glyph index into a FontData by walking
 * composite glyphs recursively in font units and then scaling the whole path to em units with y
 * down.
 */
package com.bravavex.jpdf.font3;

import com.bravavex.jpdf.font.glyph.FontSource;
import com.bravavex.jpdf.font.glyph.Glyph;
import com.bravavex.jpdf.font.glyph.GlyphStream;
import com.bravavex.jpdf.font.glyph.Type1FontData;
import com.bravavex.jpdf.model.encoding.CodeTable;
import com.bravavex.jpdf.model.encoding.Encoding;
import com.bravavex.jpdf.model.encoding.StreamEncoding;

import java.awt.Font;
import java.awt.FontFormatException;
import java.awt.font.TextAttribute;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.io.IOException;
import java.util.Map;

/**
 * A font of TrueType (glyf) outlines; glyph codes are glyph indices.
 */
public final class PostScriptFont extends JpdfFont {
    private Type1FontData data;
    private Encoding layout;

    public PostScriptFont(Map map) {
        super(map);
        // A font derived from another PostScriptFont shares that font's data object.
        Object source = map.get(TextAttribute.FONT);
        if (source instanceof Type1FontData)
            data = (Type1FontData) source;
        else if (source instanceof PostScriptFont)
            data = ((PostScriptFont) source).data;
    }

    protected Font createFont(Map map) {
        return new PostScriptFont(map);
    }

    /**
     * Whether the font maps unicode values rather than symbol codes (0xF000 + code).
     */
    public boolean usesDirectCodes() {
        return !data.cmap.isSymbolic();
    }

    /**
     * The glyph index of a character code through the font's cmap, 0 when none.
     */
    public int glyphIndex(int code) {
        Encoding map = data.cmap.getGlyphMap();
        if (map == null)
            return 0;
        // A StreamEncoding is read in the reverse direction through unmapCode; other encodings are
        // read through mapCode.
        return map instanceof StreamEncoding ? map.unmapCode(code) : map.mapCode(code);
    }

    /**
     * Single byte codes to glyph indices through the font's own cmap.
     */
    public Encoding createLayoutEngine() {
        // The table is built on the first call and then reused.
        if (layout == null) {
            int[] table = new int[256];
            boolean symbolic = data.cmap.isSymbolic();
            for (int code = 0; code < table.length; code++) {
                // For a symbolic cmap, code 0x41 first tries 0xF041; only when that gives glyph 0
                // is plain 0x41 looked up.
                int glyph = symbolic ? glyphIndex(0xf000 | code) : 0;
                table[code] = glyph != 0 ? glyph : glyphIndex(code);
            }
            layout = new CodeTable(table);
        }
        return layout;
    }

    private double unitScale() {
        return data.header.getUnitScale();
    }

    float getAscent() {
        return (float) data.horizontalHeader.getFontRevision();
    }

    float getDescent() {
        return (float) -data.horizontalHeader.getCheckSumAdjustment();
    }

    float getLeading() {
        return (float) data.horizontalHeader.getMagicNumber();
    }

    protected FontData loadGlyph(int gid) throws FontFormatException {
        GeneralPath path = new GeneralPath(GeneralPath.WIND_NON_ZERO);
        try {
            // The walk starts with the identity transform at depth 0.
            appendGlyph(path, gid, new AffineTransform(), 0);
        } catch (IOException e) {
            // The IOException's message is kept so the caller sees why reading failed.
            throw new FontFormatException(e.getMessage());
        }
        // font units (y up) to em units, y down as in all java.awt.Font outlines
        path.transform(AffineTransform.getScaleInstance(unitScale(), -unitScale()));
        return new FontData(path);
    }

    /**
     * Appends a glyph in font units; composite glyphs append their parts.
     */
    private void appendGlyph(GeneralPath path, int gid, AffineTransform transform, int depth) throws IOException {
        // The depth limit stops composite glyphs that refer to themselves or are nested deeper
        // than 8 levels.
        if (gid < 0 || gid >= data.glyphs.getGlyphCount() || depth > 8)
            return;
        byte[] bytes = data.glyphs.getGlyphData(gid);
        if (bytes == null)
            return;
        GlyphStream in = new GlyphStream(bytes, data.header);
        // The tag is read as the contour count; a negative count marks a composite glyph.
        int contours = in.getTag();
        // Skips the four 16-bit bounding box values of the glyph header.
        in.skip(8);
        if (contours >= 0) {
            if (contours == 0)
                return;
            GeneralPath outline = new GeneralPath(GeneralPath.WIND_NON_ZERO);
            new Glyph(in).appendTo(outline);
            AffineTransform units = new AffineTransform(transform);
            // scale is concatenated, so each point is multiplied by 64 before the component
            // transform is applied.
            units.scale(64, 64);
            path.append(outline.getPathIterator(units), false);
            return;
        }
        int flags;
        // The loop continues while flag bit 0x20 says another component follows.
        do {
            flags = in.readUnsignedShort();
            int component = in.readUnsignedShort();
            int dx;
            int dy;
            // Flag bit 1 means the arguments are 16-bit words; otherwise they are signed bytes.
            if ((flags & 1) != 0) {
                dx = in.readShort();
                dy = in.readShort();
            } else {
                dx = (byte) in.read();
                dy = (byte) in.read();
            }
            // When flag bit 2 is clear, the arguments are point numbers rather than an offset, and
            // the component is placed with no offset.
            if ((flags & 2) == 0)
                dx = dy = 0;
            double a = 1, b = 0, c = 0, d = 1;
            // Bit 8 gives one scale for both axes, bit 0x40 gives separate x and y scales, and bit
            // 0x80 gives a full 2 by 2 matrix.
            if ((flags & 8) != 0) {
                a = d = in.readFixed2Dot14();
            } else if ((flags & 0x40) != 0) {
                a = in.readFixed2Dot14();
                d = in.readFixed2Dot14();
            } else if ((flags & 0x80) != 0) {
                a = in.readFixed2Dot14();
                b = in.readFixed2Dot14();
                c = in.readFixed2Dot14();
                d = in.readFixed2Dot14();
            }
            AffineTransform part = new AffineTransform(transform);
            // The component matrix applies first, then the parent's, so a part at offset (100, 0)
            // inside a parent at offset (0, 50) lands at (100, 50).
            part.concatenate(new AffineTransform(a, b, c, d, dx, dy));
            appendGlyph(path, component, part, depth + 1);
        } while ((flags & 0x20) != 0);
    }

    float getGlyphAdvance(int gid) {
        // The width table is in font units, so the same unitScale as the outlines brings it to em
        // units.
        return (float) (data.widths.getValue(gid) * unitScale());
    }

    public int getMissingGlyphCode() {
        return 0;
    }

    public FontSource getGlyphSource() {
        return new FontSource(this, data.glyphs.getGlyphCount());
    }
}
