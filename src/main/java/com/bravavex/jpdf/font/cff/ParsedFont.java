/*
 * Turns CFF Type 2 or decrypted Type 1 charstrings into GeneralPath outlines and advance widths,
 * and maps unicode values or CIDs to glyph indices. glyphFor turns a code into a gid, getOutline
 * runs that gid's charstring with the Private DICT chosen by privateDict, and getAdvance reuses
 * the width that the run leaves in the widths cache. The interpreter keeps its operand stack, pen
 * position, stem count and path in instance fields shared by run, runType1, escape and the drawing
 * helpers, so getOutline resets them before each run and both public entry points are
 * synchronized. setType1 decides which interpreter getOutline uses.
 */
package com.bravavex.jpdf.font.cff;

import com.bravavex.jpdf.model.encoding.Encoding;
import com.bravavex.util.FloatStack;

import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.util.HashMap;

/**
 * A font of Type 2 (CFF) or Type 1 charstrings, with the code of each glyph,
 * drawn into outlines in charstring units (y up).
 */
public final class ParsedFont {
    /**
     * Code of each glyph index (unicode value or CID); 0 counts as no code except at gid 0.
     */
    private final int[] codes;
    private final Encoding encoding;
    private final byte[][] globalSubrs;
    private final FontDict fontDict;
    private final byte[][] charStrings;
    private final FontDict[] fontDicts;
    private final int[] fontSelect;
    /**
     * Reverse of codes, from code to the lowest gid that has it; filled once in the constructor.
     */
    private final HashMap glyphsByCode = new HashMap();
    /**
     * Advance per gid in charstring units; NaN until getOutline has run that glyph.
     */
    private final float[] widths;
    private boolean type1;
    private boolean glyphIndexCodes;

    // interpreter state
    private final float[] stack = new float[48];
    /**
     * Operand count; pushes beyond the 48 slots of stack are dropped.
     */
    private int sp;
    /**
     * Stem hints declared so far, which fix how many mask bytes follow hintmask and cntrmask.
     */
    private int stems;
    /**
     * Set by the first stack-clearing operator, after which no operand is taken as a width.
     */
    private boolean widthRead;
    private float width;
    private float x;
    private float y;
    /**
     * True while a subpath is started and not closed, so closePath never closes an empty path.
     */
    private boolean open;
    private GeneralPath path;
    /**
     * Arguments of the last Type 1 callothersubr, handed back one at a time by the pop operator.
     */
    private final float[] storage = new float[32];

    public ParsedFont(int[] codes, Encoding encoding, byte[][] globalSubrs, FontDict fontDict, byte[][] charStrings,
            FontDict[] fontDicts, int[] fontSelect) {
        this.codes = codes;
        this.encoding = encoding;
        this.globalSubrs = globalSubrs;
        this.fontDict = fontDict;
        this.charStrings = charStrings;
        this.fontDicts = fontDicts;
        this.fontSelect = fontSelect;
        this.widths = new float[charStrings.length];
        java.util.Arrays.fill(widths, Float.NaN);
        // Goes from the highest gid down, so when glyphs share a code the last put, the lowest
        // gid, wins; code 0 is kept only for gid 0.
        for (int gid = codes.length - 1; gid >= 0; gid--)
            if (codes[gid] != 0 || gid == 0)
                glyphsByCode.put(Integer.valueOf(codes[gid]), Integer.valueOf(gid));
    }

    /**
     * Marks the charstrings as Type 1 charstrings (decrypted, with their own operators).
     */
    void setType1(boolean type1) {
        this.type1 = type1;
    }

    /**
     * Makes codes glyph indices: a CIDFontType0 whose program is not CID-keyed selects glyphs by CID.
     */
    public void setGlyphIndexCodes(boolean glyphIndexCodes) {
        this.glyphIndexCodes = glyphIndexCodes;
    }

    /**
     * The font's own encoding (codes to unicode values), or null for a CID font.
     */
    public Encoding getEncoding() {
        return encoding;
    }

    public String getFontName() {
        return fontDict.getFontName();
    }

    public int getGlyphCount() {
        return charStrings.length;
    }

    /**
     * The glyph of a unicode value or CID, or -1.
     */
    public int glyphFor(int code) {
        // With glyph-index codes the code is the gid itself, bounded by the charstring count.
        if (glyphIndexCodes)
            return code >= 0 && code < charStrings.length ? code : -1;
        Integer gid = (Integer) glyphsByCode.get(Integer.valueOf(code));
        // Codes with 0xF0 in bits 8-15, such as 0xF041, retry with their low byte mapped through
        // the font's encoding, here encoding.mapCode(0x41).
        if (gid == null && (code & 0xff00) == 0xf000 && encoding != null)
            gid = (Integer) glyphsByCode.get(Integer.valueOf(encoding.mapCode(code & 0xff)));
        // Codes below 256 that miss as they stand get one more try after mapping through the
        // encoding.
        if (gid == null && code < 256 && encoding != null)
            gid = (Integer) glyphsByCode.get(Integer.valueOf(encoding.mapCode(code)));
        return gid == null ? -1 : gid.intValue();
    }

    /**
     * The font's bounding box (x0, y0, x1, y1) in charstring units, or null.
     */
    public float[] getFontBBox() {
        Object box = fontDict.get("FontBBox");
        if (!(box instanceof FloatStack) || ((FloatStack) box).size() != 4)
            return null;
        FloatStack b = (FloatStack) box;
        return new float[] { b.valueAt(0), b.valueAt(1), b.valueAt(2), b.valueAt(3) };
    }

    /**
     * The matrix from charstring units to em units.
     */
    public AffineTransform getFontMatrix() {
        Object matrix = fontDict.get("FontMatrix");
        if (matrix instanceof FloatStack && ((FloatStack) matrix).size() == 6) {
            FloatStack m = (FloatStack) matrix;
            return new AffineTransform(m.valueAt(0), m.valueAt(1), m.valueAt(2), m.valueAt(3), m.valueAt(4), m.valueAt(5));
        }
        // Without a six-number FontMatrix, 1000 charstring units make one em.
        return AffineTransform.getScaleInstance(0.001, 0.001);
    }

    /**
     * The advance of a glyph in charstring units.
     */
    public synchronized float getAdvance(int gid) {
        if (gid < 0 || gid >= charStrings.length)
            return 0;
        // The width is a by-product of running the charstring, so the first request draws and
        // discards a whole outline.
        if (Float.isNaN(widths[gid]))
            getOutline(gid);
        return widths[gid];
    }

    /**
     * The outline of a glyph in charstring units.
     */
    public synchronized GeneralPath getOutline(int gid) {
        // A fresh path each call, so an out-of-range gid gets an empty one and paths already
        // handed out are not changed later.
        path = new GeneralPath(GeneralPath.WIND_NON_ZERO);
        if (gid < 0 || gid >= charStrings.length)
            return path;
        GlyphData priv = privateDict(gid);
        // All interpreter state lives in fields shared across glyphs and is reset here; the width
        // starts at defaultWidthX and changes only if the charstring carries one.
        sp = 0;
        stems = 0;
        widthRead = false;
        width = (float) priv.getNumber("defaultWidthX", 0);
        x = y = 0;
        open = false;
        flexCount = -1;
        // A truncated charstring or a pop from an empty stack throws an index exception; catching
        // it keeps the partial path and still records a width.
        try {
            if (type1)
                runType1(charStrings[gid], priv.getIndexData(), 0);
            else
                run(charStrings[gid], priv, 0);
        } catch (RuntimeException e) {
            // a damaged charstring keeps what was drawn so far
        }
        closePath();
        widths[gid] = width;
        return path;
    }

    private GlyphData privateDict(int gid) {
        // The glyph's FD index picks a font dict; an index out of range or a dict without a
        // Private DICT falls back to the top dict's, then to an empty one whose widths read as 0
        // and whose local subrs are null.
        if (fontSelect != null && fontDicts != null && gid < fontSelect.length && fontSelect[gid] < fontDicts.length
                && fontDicts[fontSelect[gid]].getGlyphData() != null)
            return fontDicts[fontSelect[gid]].getGlyphData();
        return fontDict.getGlyphData() != null ? fontDict.getGlyphData() : new GlyphData();
    }

    /**
     * Bias added to subroutine operands so small operands reach the first subrs: with 500 subrs
     * the bias is 107 and operand -107 calls index 0; 1240 to 33899 subrs use 1131, more use
     * 32768.
     */
    private static int bias(byte[][] subrs) {
        int count = subrs == null ? 0 : subrs.length;
        return count < 1240 ? 107 : count < 33900 ? 1131 : 32768;
    }

    private void moveTo(float dx, float dy) {
        // Type 2 has no closepath operator, so each moveto ends the previous subpath first.
        closePath();
        x += dx;
        y += dy;
        path.moveTo(x, y);
        open = true;
    }

    private void lineTo(float dx, float dy) {
        x += dx;
        y += dy;
        path.lineTo(x, y);
    }

    private void curveTo(float dx1, float dy1, float dx2, float dy2, float dx3, float dy3) {
        // Every point is relative to the one before: pen at (10,0) with 5,0,5,5,0,5 gives (15,0),
        // (20,5), (20,10).
        float x1 = x + dx1, y1 = y + dy1, x2 = x1 + dx2, y2 = y1 + dy2;
        x = x2 + dx3;
        y = y2 + dy3;
        path.curveTo(x1, y1, x2, y2, x, y);
    }

    private void closePath() {
        if (open)
            path.closePath();
        open = false;
    }

    private void readWidth(GlyphData priv, boolean odd) {
        // Only the first stack-clearing operator may carry a width, marked by one extra operand;
        // it becomes that operand plus nominalWidthX and is shifted off. E.g. rmoveto 50 10 20
        // with nominalWidthX 500 gives width 550 and moves by (10,20).
        if (!widthRead && odd && sp > 0) {
            width = stack[0] + (float) priv.getNumber("nominalWidthX", 0);
            System.arraycopy(stack, 1, stack, 0, --sp);
        }
        widthRead = true;
    }

    /**
     * Returns true once endchar is reached so every caller level stops; false after return or the
     * end of the bytes, letting the caller go on.
     */
    private boolean run(byte[] code, GlyphData priv, int depth) {
        // More than ten nested subroutine levels, or a missing subroutine, stops that branch
        // without drawing.
        if (code == null || depth > 10)
            return false;
        int i = 0;
        while (i < code.length) {
            int b0 = code[i++] & 0xff;
            if (b0 >= 32 || b0 == 28) {
                float value;
                if (b0 == 28) {
                    // 28 takes a signed 16-bit big-endian value: bytes FF 38 give -200.
                    value = (short) ((code[i] & 0xff) << 8 | code[i + 1] & 0xff);
                    i += 2;
                } else if (b0 <= 246) {
                    // 32-246 encode -107..107 directly, with 139 meaning 0.
                    value = b0 - 139;
                } else if (b0 <= 250) {
                    // 247-250 plus one byte give 108..1131: 247 0 is 108 and 250 255 is 1131.
                    value = (b0 - 247) * 256 + (code[i++] & 0xff) + 108;
                } else if (b0 <= 254) {
                    value = -(b0 - 251) * 256 - (code[i++] & 0xff) - 108;
                } else {
                    // 255 takes a 16.16 fixed-point number: 00 01 80 00 is 1.5.
                    value = ((code[i] & 0xff) << 24 | (code[i + 1] & 0xff) << 16 | (code[i + 2] & 0xff) << 8 | code[i + 3] & 0xff) / 65536f;
                    i += 4;
                }
                if (sp < stack.length)
                    stack[sp++] = value;
                continue;
            }
            int k = 0;
            switch (b0) {
            // Stem hints and masks: an odd count carries the width, and each remaining pair adds a
            // stem.
            case 1: case 3: case 18: case 23: case 19: case 20:
                readWidth(priv, (sp & 1) != 0);
                stems += sp / 2;
                sp = 0;
                // Masks hold one bit per stem rounded up to bytes, so 9 stems skip 2 bytes; vstem
                // pairs placed before the mask are counted above first.
                if (b0 == 19 || b0 == 20)
                    i += (stems + 7) / 8;
                break;
            case 21:
                // rmoveto takes two arguments, so a third one is the width.
                readWidth(priv, sp > 2);
                moveTo(stack[0], stack[1]);
                sp = 0;
                break;
            case 22:
                // hmoveto and vmoveto take one argument, so a second is the width.
                readWidth(priv, sp > 1);
                moveTo(stack[0], 0);
                sp = 0;
                break;
            case 4:
                readWidth(priv, sp > 1);
                moveTo(0, stack[0]);
                sp = 0;
                break;
            case 5:
                // One line per dx,dy pair; an odd leftover operand is ignored.
                for (; k + 1 < sp; k += 2)
                    lineTo(stack[k], stack[k + 1]);
                sp = 0;
                break;
            case 6: case 7:
                // hlineto starts horizontal, vlineto vertical, then they alternate: hlineto 10 20
                // 30 goes right 10, up 20, right 30.
                for (boolean horizontal = b0 == 6; k < sp; k++, horizontal = !horizontal) {
                    if (horizontal)
                        lineTo(stack[k], 0);
                    else
                        lineTo(0, stack[k]);
                }
                sp = 0;
                break;
            case 8:
                for (; k + 5 < sp; k += 6)
                    curveTo(stack[k], stack[k + 1], stack[k + 2], stack[k + 3], stack[k + 4], stack[k + 5]);
                sp = 0;
                break;
            case 24:
                // rcurveline: curves take six operands each while more than two remain, then the
                // last two draw a line; 8 operands make one curve and one line.
                for (; k + 5 < sp - 2; k += 6)
                    curveTo(stack[k], stack[k + 1], stack[k + 2], stack[k + 3], stack[k + 4], stack[k + 5]);
                lineTo(stack[k], stack[k + 1]);
                sp = 0;
                break;
            case 25:
                // rlinecurve: lines take pairs until six operands remain for the closing curve; 10
                // operands make two lines then a curve.
                for (; k + 1 < sp - 6; k += 2)
                    lineTo(stack[k], stack[k + 1]);
                curveTo(stack[k], stack[k + 1], stack[k + 2], stack[k + 3], stack[k + 4], stack[k + 5]);
                sp = 0;
                break;
            case 26: case 27: {
                float d1 = 0;
                // An odd count makes the first operand the off-axis start (dx1 for vvcurveto, dy1
                // for hhcurveto), used by the first curve only since d1 resets to 0.
                if ((sp & 1) != 0)
                    d1 = stack[k++];
                for (; k + 3 < sp; k += 4, d1 = 0) {
                    if (b0 == 26)
                        curveTo(d1, stack[k], stack[k + 1], stack[k + 2], 0, stack[k + 3]);
                    else
                        curveTo(stack[k], d1, stack[k + 1], stack[k + 2], stack[k + 3], 0);
                }
                sp = 0;
                break;
            }
            case 30: case 31:
                // vhcurveto starts vertical, hvcurveto horizontal, and the tangent alternates each
                // curve; when exactly five operands remain the fifth bends the last end off the
                // axis.
                for (boolean horizontal = b0 == 31; k + 3 < sp; k += 4, horizontal = !horizontal) {
                    float last = sp - k == 5 ? stack[k + 4] : 0;
                    if (horizontal)
                        curveTo(stack[k], 0, stack[k + 1], stack[k + 2], last, stack[k + 3]);
                    else
                        curveTo(0, stack[k], stack[k + 1], stack[k + 2], stack[k + 3], last);
                }
                sp = 0;
                break;
            case 10: case 29: {
                // callsubr uses the Private DICT's local subrs, callgsubr the global ones; both
                // pop the unbiased index.
                byte[][] subrs = b0 == 10 ? priv.getIndexData() : globalSubrs;
                int index = (int) stack[--sp] + bias(subrs);
                // A nested endchar ends this run too; a return resumes after the call; an index
                // outside the subrs is skipped.
                if (subrs != null && index >= 0 && index < subrs.length && run(subrs[index], priv, depth + 1))
                    return true;
                break;
            }
            case 11:
                return false;
            case 14:
                // endchar takes no operands or four, so 1 or 5 means the first is a width.
                readWidth(priv, sp == 1 || sp == 5);
                closePath();
                return true;
            case 12:
                // The second byte of a two-byte operator is read here.
                escape(code[i++] & 0xff);
                break;
            default:
                // Any other operator draws nothing and just clears the operands.
                sp = 0;
                break;
            }
        }
        return false;
    }

    /**
     * Draws the flex escapes from stack[0]; other escapes draw nothing, and the stack is cleared
     * after each.
     */
    private void escape(int op) {
        float[] s = stack;
        switch (op) {
        case 35:
            // flex: two plain relative curves from twelve operands; a thirteenth is not read.
            curveTo(s[0], s[1], s[2], s[3], s[4], s[5]);
            curveTo(s[6], s[7], s[8], s[9], s[10], s[11]);
            break;
        case 34: {
            // hflex: the second curve's dy is chosen so the end comes back to the starting y0.
            float y0 = y;
            curveTo(s[0], 0, s[1], s[2], s[3], 0);
            curveTo(s[4], 0, s[5], y0 - y, s[6], 0);
            break;
        }
        case 36: {
            // hflex1: the second curve's last dy returns the end to y0, counting the dy (s[7]) it
            // adds itself.
            float y0 = y;
            curveTo(s[0], s[1], s[2], s[3], s[4], 0);
            curveTo(s[5], 0, s[6], s[7], s[8], y0 - (y + s[7]));
            break;
        }
        case 37: {
            float x0 = x, y0 = y;
            // flex1: the summed displacements pick the axis of s[10]; dx 100 and dy 10 make s[10]
            // the final dx and force y back to y0, otherwise s[10] is the final dy and x returns
            // to x0.
            float dx = s[0] + s[2] + s[4] + s[6] + s[8], dy = s[1] + s[3] + s[5] + s[7] + s[9];
            curveTo(s[0], s[1], s[2], s[3], s[4], s[5]);
            if (Math.abs(dx) > Math.abs(dy))
                curveTo(s[6], s[7], s[8], s[9], s[10], y0 - (y + s[7] + s[9]));
            else
                curveTo(s[6], s[7], s[8], s[9], x0 - (x + s[6] + s[8]), s[10]);
            break;
        }
        default:
            break;
        }
        sp = 0;
    }

    /**
     * Runs a decrypted Type 1 charstring.
     */
    private boolean runType1(byte[] code, byte[][] subrs, int depth) {
        // Same ten-level limit as run; local subrs are indexed without a bias and passed down
        // unchanged.
        if (code == null || depth > 10)
            return false;
        int i = 0;
        while (i < code.length) {
            int b0 = code[i++] & 0xff;
            // Type 1 has no 28 operand; every byte from 32 on starts a number.
            if (b0 >= 32) {
                float value;
                if (b0 <= 246) {
                    value = b0 - 139;
                } else if (b0 <= 250) {
                    value = (b0 - 247) * 256 + (code[i++] & 0xff) + 108;
                } else if (b0 <= 254) {
                    value = -(b0 - 251) * 256 - (code[i++] & 0xff) - 108;
                } else {
                    // 255 here takes a signed 32-bit integer, not fixed point.
                    value = (code[i] & 0xff) << 24 | (code[i + 1] & 0xff) << 16 | (code[i + 2] & 0xff) << 8 | code[i + 3] & 0xff;
                    i += 4;
                }
                if (sp < stack.length)
                    stack[sp++] = value;
                continue;
            }
            switch (b0) {
            case 13: // hsbw
                // hsbw: the side bearing becomes the pen start and the second operand the advance.
                x = stack[0];
                y = 0;
                width = stack[1];
                sp = 0;
                break;
            case 21: case 22: case 4: {
                float dx = b0 == 4 ? 0 : stack[0], dy = b0 == 21 ? stack[1] : b0 == 4 ? stack[0] : 0;
                // Inside flex, moves only advance the pen and record its absolute point, up to
                // seven points; no subpath starts.
                if (flexCount >= 0) {
                    x += dx;
                    y += dy;
                    if (flexCount < 14) {
                        flex[flexCount++] = x;
                        flex[flexCount++] = y;
                    }
                } else {
                    moveTo(dx, dy);
                }
                sp = 0;
                break;
            }
            case 5:
                lineTo(stack[0], stack[1]);
                sp = 0;
                break;
            case 6:
                lineTo(stack[0], 0);
                sp = 0;
                break;
            case 7:
                lineTo(0, stack[0]);
                sp = 0;
                break;
            case 8:
                curveTo(stack[0], stack[1], stack[2], stack[3], stack[4], stack[5]);
                sp = 0;
                break;
            case 30:
                curveTo(0, stack[0], stack[1], stack[2], stack[3], 0);
                sp = 0;
                break;
            case 31:
                curveTo(stack[0], 0, stack[1], stack[2], 0, stack[3]);
                sp = 0;
                break;
            case 9:
                closePath();
                sp = 0;
                break;
            case 10: {
                // The index is used as it stands, with no bias.
                int index = (int) stack[--sp];
                if (subrs != null && index >= 0 && index < subrs.length && runType1(subrs[index], subrs, depth + 1))
                    return true;
                break;
            }
            case 11:
                return false;
            case 14:
                closePath();
                return true;
            case 12: {
                int op = code[i++] & 0xff;
                if (op == 7) { // sbw
                    x = stack[0];
                    y = stack[1];
                    width = stack[2];
                    sp = 0;
                } else if (op == 12) { // div
                    // div replaces a b with a / b; 1000 3 div leaves about 333.33.
                    float b = stack[--sp];
                    stack[sp - 1] = stack[sp - 1] / b;
                } else if (op == 16) { // callothersubr: flex and hint replacement
                    // Pops the othersubr number, the argument count and the arguments, storing
                    // them so that pops return the earliest pushed argument first.
                    int other = (int) stack[--sp];
                    int count = (int) stack[--sp];
                    sp -= count;
                    for (int j = 0; j < count && j < storage.length; j++)
                        storage[j] = stack[sp + count - 1 - j];
                    storageCount = count;
                    // Othersubr 1 starts flex collection and othersubr 0 ends it.
                    if (other == 1) {
                        flexCount = 0;
                    } else if (other == 0 && flexCount >= 0) {
                        // flex end: the reference point, then the points of two curves
                        if (flexCount == 14) {
                            // Point 0 is the reference; points 1-3 and 4-6 are the two curves in
                            // absolute coordinates. With fewer than seven points nothing is drawn,
                            // though the pen has moved.
                            path.curveTo(flex[2], flex[3], flex[4], flex[5], flex[6], flex[7]);
                            path.curveTo(flex[8], flex[9], flex[10], flex[11], flex[12], flex[13]);
                        }
                        flexCount = -1;
                        // Stored so the two pops before setcurrentpoint push x then y into
                        // stack[0] and stack[1].
                        storage[0] = y;
                        storage[1] = x;
                        storageCount = 2;
                    }
                } else if (op == 17) { // pop
                    // Pushes the next stored value, or nothing once none remain.
                    if (storageCount > 0)
                        stack[sp++] = storage[--storageCount];
                } else if (op == 33) { // setcurrentpoint
                    x = stack[0];
                    y = stack[1];
                    sp = 0;
                } else {
                    sp = 0;
                }
                break;
            }
            default:
                sp = 0;
                break;
            }
        }
        return false;
    }

    private int storageCount;
    /**
     * -1 outside flex, otherwise the floats collected so far, two per point.
     */
    private int flexCount = -1;
    /**
     * Reference point and six curve points of a flex, as absolute x,y pairs.
     */
    private final float[] flex = new float[14];
}
