/*
 * Turns a Type 1 font file into a ParsedFont of Type 1 charstrings. load reads the whole file,
 * strips any PFB segment headers and splits the text at "eexec". It decrypts the rest, hex or
 * binary, with the eexec key, and from that private part reads lenIV, the Subrs and the
 * CharStrings; each charstring is decrypted again with the charstring key. Glyph names become
 * Unicode codes through CharacterMap, and the clear part supplies FontName, FontMatrix, FontBBox
 * and the Encoding. Parsing is plain text scanning with a one-element int array as the cursor,
 * which token and readCharString both advance.
 */
package com.bravavex.jpdf.font.cff;

import com.bravavex.jpdf.font4.CharacterMap;
import com.bravavex.jpdf.model.PdfNames;
import com.bravavex.jpdf.model.encoding.CodeTable;
import com.bravavex.jpdf.model.encoding.Encoding;
import com.bravavex.jpdf.model.encoding.EncodingFactory;
import com.bravavex.util.FloatStack;

import java.awt.FontFormatException;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * Loads a Type 1 font program (PFA, PFB or the clear and eexec parts of a PDF /FontFile)
 * into a {@link ParsedFont} of Type 1 charstrings.
 */
public final class TrueTypeLoader {
    /**
     * All parsing state lives in locals, so this one instance serves every call.
     */
    private static final TrueTypeLoader instance = new TrueTypeLoader();

    public static TrueTypeLoader getInstance() {
        return instance;
    }

    private TrueTypeLoader() {
    }

    public ParsedFont load(File file) throws IOException, FontFormatException {
        byte[] data = readAll(file);
        // Each PFB segment starts with the byte 0x80, so a file whose first byte is anything else
        // is taken as text and left unchanged.
        if (data.length > 6 && (data[0] & 0xff) == 0x80)
            data = unwrapPfb(data);
        // ISO-8859-1 maps each byte to exactly one char, so string indexes equal byte offsets; the
        // copies from data at start and from plain at pos[0] rely on this.
        String text = new String(data, "ISO-8859-1");
        int eexec = text.indexOf("eexec");
        if (eexec < 0)
            throw new FontFormatException("Not a Type 1 font");
        String clear = text.substring(0, eexec);
        // 5 is the length of "eexec"; the whitespace after it is skipped so that binary starts at
        // the first encrypted byte.
        int start = eexec + 5;
        while (start < data.length && (data[start] == '\r' || data[start] == '\n' || data[start] == ' ' || data[start] == '\t'))
            start++;
        byte[] binary = new byte[data.length - start];
        System.arraycopy(data, start, binary, 0, binary.length);
        // Only the first four bytes are tested for hex digits.
        if (isHex(binary))
            binary = fromHex(binary);
        // 55665 is the eexec key, and the first 4 decrypted bytes are a lead-in that is dropped.
        byte[] plain = decrypt(binary, 55665, 4);
        String priv = new String(plain, "ISO-8859-1");

        // lenIV is the number of lead bytes each charstring drops after decryption; with a
        // negative value, decrypt returns the charstring unchanged.
        int lenIV = 4;
        int lenIVAt = priv.indexOf("/lenIV");
        if (lenIVAt >= 0)
            lenIV = Integer.parseInt(new StringTokenizer(priv.substring(lenIVAt + 6)).nextToken());

        byte[][] subrs = new byte[0][];
        int subrsAt = priv.indexOf("/Subrs");
        if (subrsAt >= 0) {
            // A one-element array, so that token and readCharString can move the shared cursor.
            int[] pos = { subrsAt + 6 };
            int count = Integer.parseInt(token(priv, pos));
            subrs = new byte[count][];
            for (int n = 0; n < count; n++) {
                // Each entry reads "dup index length RD bytes". The slot comes from the parsed
                // index rather than from the loop count, so entries may come in any order. Slots
                // with no entry stay null, and an out-of-range index is read past but kept
                // nowhere.
                int dup = priv.indexOf("dup", pos[0]);
                if (dup < 0)
                    break;
                pos[0] = dup + 3;
                int index = Integer.parseInt(token(priv, pos));
                byte[] charString = readCharString(priv, plain, pos, lenIV);
                if (index >= 0 && index < count)
                    subrs[index] = charString;
            }
        }

        ArrayList names = new ArrayList();
        ArrayList charStrings = new ArrayList();
        int charStringsAt = priv.indexOf("/CharStrings");
        if (charStringsAt < 0)
            throw new FontFormatException("Type 1 font without CharStrings");
        // Reading starts after the "begin" that follows /CharStrings; each round reads "/name
        // length RD bytes".
        int[] pos = { priv.indexOf("begin", charStringsAt) + 5 };
        while (true) {
            int slash = priv.indexOf('/', pos[0]);
            int end = priv.indexOf("end", pos[0]);
            // The loop stops at the first "end" that comes before the next slash, so glyph index
            // is file order.
            if (slash < 0 || (end >= 0 && end < slash))
                break;
            pos[0] = slash + 1;
            names.add(token(priv, pos));
            charStrings.add(readCharString(priv, plain, pos, lenIV));
        }

        CharacterMap characters = CharacterMap.getInstance();
        int[] codes = new int[names.size()];
        for (int gid = 0; gid < codes.length; gid++) {
            String name = (String) names.get(gid);
            int code = characters.charForName(name);
            // A name that CharacterMap does not know, such as "uni20AC", goes to
            // GlyphNames.codeFor, giving 0x20AC; any other unknown name gives 0.
            codes[gid] = code == CharacterMap.replacementChar ? GlyphNames.codeFor(name) : code;
        }

        // Only FontName, FontMatrix and FontBBox are taken from the clear part, and a missing or
        // malformed array leaves its key absent.
        FontDict fontDict = new FontDict();
        fontDict.setFontName(nameAfter(clear, "/FontName"));
        FloatStack matrix = readNumbers(clear, "/FontMatrix", 6);
        if (matrix != null)
            fontDict.put("FontMatrix", matrix);
        FloatStack box = readNumbers(clear, "/FontBBox", 4);
        if (box != null)
            fontDict.put("FontBBox", box);
        // The glyph data holds the Subrs array read above.
        GlyphData glyphData = new GlyphData();
        glyphData.applyDefaults();
        glyphData.setIndexData(subrs);
        fontDict.setGlyphData(glyphData);
        ParsedFont font = new ParsedFont(codes, readEncoding(clear), null, fontDict,
                (byte[][]) charStrings.toArray(new byte[charStrings.size()][]), null, null);
        font.setType1(true);
        return font;
    }

    /**
     * A missing /Encoding, or one naming StandardEncoding, gives the standard encoding. Otherwise
     * a 256-slot name table is built from "dup code /name" entries up to "readonly def", and codes
     * that are not listed stay null. The 9 skipped chars are "/Encoding"; for example, "dup 65 /A
     * put" sets names[65] to "A".
     */
    private static Encoding readEncoding(String clear) {
        int at = clear.indexOf("/Encoding");
        if (at < 0 || clear.startsWith("StandardEncoding", skipSpace(clear, at + 9)))
            return EncodingFactory.encodingFor(PdfNames.STANDARD_ENCODING);
        String[] names = new String[256];
        int end = clear.indexOf("readonly def", at);
        if (end < 0)
            end = clear.length();
        int[] pos = { at + 9 };
        while (true) {
            int dup = clear.indexOf("dup ", pos[0]);
            if (dup < 0 || dup > end)
                break;
            pos[0] = dup + 4;
            // A non-numeric token after "dup " is skipped rather than failing the whole load.
            try {
                int code = Integer.parseInt(token(clear, pos));
                String name = token(clear, pos);
                if (code >= 0 && code < 256 && name.startsWith("/"))
                    names[code] = name.substring(1);
            } catch (NumberFormatException e) {
                // not an encoding entry
            }
        }
        return new CodeTable(names);
    }

    /**
     * The numbers of an array ([...] or {...}) after a key, when it has the given count.
     */
    private static FloatStack readNumbers(String clear, String key, int count) {
        // Numbers are read between the first opening and the first closing bracket or brace after
        // the key. Reading stops at count values, so "/FontMatrix [0.001 0 0 0.001 0 0]" gives six
        // values, while an array with only five numbers gives null.
        int at = clear.indexOf(key);
        if (at < 0)
            return null;
        int open = at + key.length();
        while (open < clear.length() && "[{".indexOf(clear.charAt(open)) < 0)
            open++;
        int close = open;
        while (close < clear.length() && "]}".indexOf(clear.charAt(close)) < 0)
            close++;
        if (close >= clear.length())
            return null;
        StringTokenizer tokens = new StringTokenizer(clear.substring(open + 1, close));
        FloatStack values = new FloatStack(count);
        try {
            while (tokens.hasMoreTokens() && values.size() < count)
                values.push(Float.parseFloat(tokens.nextToken()));
        } catch (NumberFormatException e) {
            return null;
        }
        return values.size() == count ? values : null;
    }

    private static String nameAfter(String text, String key) {
        int at = text.indexOf(key);
        if (at < 0)
            return null;
        int[] pos = { at + key.length() };
        String name = token(text, pos);
        // "/FontName /Foo def" gives "Foo"; a value without a slash is returned as it stands.
        return name.startsWith("/") ? name.substring(1) : name;
    }

    private static int skipSpace(String text, int pos) {
        while (pos < text.length() && Character.isWhitespace(text.charAt(pos)))
            pos++;
        return pos;
    }

    /**
     * The next whitespace separated token from pos[0]; pos[0] is left just after it.
     */
    /** Reads "length RD binary" at pos[0], past which it moves pos[0], and decrypts the charstring. */
    private static byte[] readCharString(String priv, byte[] plain, int[] pos, int lenIV) {
        // The layout is "length RD binary": the length token is parsed, the RD token is skipped,
        // and pos[0]++ steps over the single space before the bytes. Because of the
        // one-byte-per-char decoding, the bytes are copied from plain at the same offset and then
        // decrypted with the charstring key 4330, dropping lenIV bytes.
        int length = Integer.parseInt(token(priv, pos));
        token(priv, pos);
        pos[0]++;
        byte[] charString = new byte[length];
        System.arraycopy(plain, pos[0], charString, 0, length);
        pos[0] += length;
        return decrypt(charString, 4330, lenIV);
    }

    private static String token(String text, int[] pos) {
        int start = skipSpace(text, pos[0]);
        int end = start;
        while (end < text.length() && !Character.isWhitespace(text.charAt(end)))
            end++;
        pos[0] = end;
        return text.substring(start, end);
    }

    /**
     * The Type 1 cipher: each output byte is the input byte XOR the high byte of r, and r then
     * advances from the input byte through 52845 and 22719, kept to 16 bits. The first skip
     * outputs are dropped, and input shorter than skip gives an empty array.
     */
    private static byte[] decrypt(byte[] data, int r, int skip) {
        if (skip < 0)
            return data;
        byte[] out = new byte[Math.max(data.length - skip, 0)];
        for (int i = 0; i < data.length; i++) {
            int c = data[i] & 0xff;
            int p = c ^ (r >> 8);
            r = ((c + r) * 52845 + 22719) & 0xffff;
            if (i >= skip)
                out[i - skip] = (byte) p;
        }
        return out;
    }

    private static boolean isHex(byte[] data) {
        for (int i = 0; i < Math.min(4, data.length); i++)
            if (Character.digit((char) data[i], 16) < 0)
                return false;
        return true;
    }

    /**
     * Characters that are not hex digits, such as line breaks, are skipped, and digits are paired
     * high then low; an odd trailing digit is lost.
     */
    private static byte[] fromHex(byte[] data) {
        ByteArrayOutputStream out = new ByteArrayOutputStream(data.length / 2);
        int high = -1;
        for (int i = 0; i < data.length; i++) {
            int digit = Character.digit((char) data[i], 16);
            if (digit < 0)
                continue;
            if (high < 0) {
                high = digit;
            } else {
                out.write(high << 4 | digit);
                high = -1;
            }
        }
        return out.toByteArray();
    }

    /**
     * Each segment header is 0x80, a type byte, and a 4-byte little-endian length; for example,
     * the length bytes 10 27 00 00 (hex) give 10000. Type 3 ends the loop. The segment bodies are
     * joined into one stream, and a length past the end is clipped to the bytes that remain.
     */
    private static byte[] unwrapPfb(byte[] data) {
        ByteArrayOutputStream out = new ByteArrayOutputStream(data.length);
        int pos = 0;
        while (pos + 6 <= data.length && (data[pos] & 0xff) == 0x80 && data[pos + 1] != 3) {
            int length = (data[pos + 2] & 0xff) | (data[pos + 3] & 0xff) << 8 | (data[pos + 4] & 0xff) << 16 | (data[pos + 5] & 0xff) << 24;
            pos += 6;
            out.write(data, pos, Math.min(length, data.length - pos));
            pos += length;
        }
        return out.toByteArray();
    }

    /**
     * The stream is closed in finally, even when reading fails.
     */
    private static byte[] readAll(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0;)
                out.write(buffer, 0, n);
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
