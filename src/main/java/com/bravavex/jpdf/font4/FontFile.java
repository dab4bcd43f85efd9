/*
 * Parses AFM text line by line. Header keys fill the public metric fields, and each C or CH line
 * goes to readChar, which records the glyph name in file order together with its code and width.
 * getCode and getGlyphIndex then answer lookups by glyph name; a name with no metric line gets
 * 0xFFFF or -1.
 */
package com.bravavex.jpdf.font4;

import com.bravavex.jpdf.model.encoding.Encoding;
import com.bravavex.jpdf.model.encoding.EncodingFactory;
import com.bravavex.jpdf.model.PdfNames;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;

/**
 * The metrics of a font, read from an AFM file: global values, and the code and width of each glyph name.
 */
public final class FontFile {
    public String fontName = "";
    public String style = "";
    public int ascent;
    public int descent;
    public int capHeight;
    public int xHeight;
    public int stemV;
    public int left;
    public int bottom;
    public int right;
    public int top;
    public boolean fixedPitch;
    public float italicAngle;
    private final ArrayList names = new ArrayList();
    private final HashMap codes = new HashMap();
    private final HashMap widths = new HashMap();

    public FontFile(InputStream input) throws IOException {
        // ISO-8859-1 maps every byte to one char, so any input byte decodes.
        BufferedReader reader = new BufferedReader(new InputStreamReader(input, "ISO-8859-1"));
        for (String line; (line = reader.readLine()) != null;) {
            StringTokenizer tokens = new StringTokenizer(line);
            if (!tokens.hasMoreTokens())
                continue;
            String key = tokens.nextToken();
            // Character lines are tested before the token count because readChar parses the whole
            // line again by semicolons.
            if (key.equals("C") || key.equals("CH")) {
                readChar(line);
            } else if (!tokens.hasMoreTokens()) {
                continue;
            } else if (key.equals("FontName")) {
                fontName = tokens.nextToken();
            } else if (key.equals("Weight")) {
                style = tokens.nextToken();
            } else if (key.equals("Ascender")) {
                // Values are parsed as floats and truncated toward zero, so "-212.5" becomes -212.
                ascent = (int) Float.parseFloat(tokens.nextToken());
            } else if (key.equals("Descender")) {
                descent = (int) Float.parseFloat(tokens.nextToken());
            } else if (key.equals("CapHeight")) {
                capHeight = (int) Float.parseFloat(tokens.nextToken());
            } else if (key.equals("XHeight")) {
                xHeight = (int) Float.parseFloat(tokens.nextToken());
            } else if (key.equals("StdVW")) {
                stemV = (int) Float.parseFloat(tokens.nextToken());
            } else if (key.equals("IsFixedPitch")) {
                // Only the exact token "true" sets the flag.
                fixedPitch = tokens.nextToken().equals("true");
            } else if (key.equals("ItalicAngle")) {
                italicAngle = Float.parseFloat(tokens.nextToken());
            } else if (key.equals("FontBBox") && tokens.countTokens() >= 4) {
                left = (int) Float.parseFloat(tokens.nextToken());
                bottom = (int) Float.parseFloat(tokens.nextToken());
                right = (int) Float.parseFloat(tokens.nextToken());
                top = (int) Float.parseFloat(tokens.nextToken());
            }
        }
    }

    private void readChar(String line) {
        int code = -1;
        int width = 0;
        String name = null;
        // Items are separated by semicolons and each holds a key followed by a value, as in "C 32
        // ; WX 250 ; N space".
        StringTokenizer items = new StringTokenizer(line, ";");
        while (items.hasMoreTokens()) {
            StringTokenizer item = new StringTokenizer(items.nextToken());
            if (!item.hasMoreTokens())
                continue;
            String key = item.nextToken();
            if (!item.hasMoreTokens())
                continue;
            String value = item.nextToken();
            // A malformed number throws NumberFormatException, which passes out of the
            // constructor.
            if (key.equals("C"))
                code = Integer.parseInt(value);
            else if (key.equals("CH"))
                code = Integer.parseInt(value.substring(1, value.length() - 1), 16);
            else if (key.equals("WX") || key.equals("W0X"))
                width = (int) Float.parseFloat(value);
            else if (key.equals("N"))
                name = value;
        }
        // A line with no N item records nothing; a missing width stays 0.
        if (name == null)
            return;
        names.add(name);
        // An unencoded glyph such as "C -1" keeps its width but gets no code entry.
        if (code >= 0)
            codes.put(name, Integer.valueOf(code));
        // A repeated name is listed twice in names, while the maps keep the later line's values.
        widths.put(name, Integer.valueOf(width));
    }

    public Object[] getGlyphNames() {
        // Names come back in file order, including repeats.
        return names.toArray();
    }

    /**
     * The code of a glyph in the font's own encoding, or else in WinAnsiEncoding; 0xFFFF when it has none.
     */
    public char getCode(String name) {
        Integer code = (Integer) codes.get(name);
        if (code != null)
            return (char) code.intValue();
        Encoding winAnsi = EncodingFactory.encodingFor(PdfNames.WIN_ANSI_ENCODING);
        int unicode = CharacterMap.getInstance().charForName(name);
        // A replacement-char result or an unmapCode result of 0 or less counts as no WinAnsi code.
        int winCode = unicode == CharacterMap.replacementChar ? 0 : winAnsi.unmapCode(unicode);
        return winCode > 0 ? (char) winCode : '\uffff';
    }

    /**
     * The width of a glyph in thousandths of an em.
     */
    public int getGlyphIndex(String name) {
        Integer width = (Integer) widths.get(name);
        // Returns -1 when the name had no metric line.
        return width == null ? -1 : width.intValue();
    }
}
