/*
 * Reads the whole input into memory, then walks it once with the single cursor pos, building a
 * PdfBlock of top-level items: comment lines, indirect objects, cross-reference sections, trailers
 * and any stray tokens. readValue is the tokenizer that the other readers call; readItem adds the
 * lookahead for N G R references, and readDictionary also takes a stream body that follows the
 * dictionary. Each indirect object is stored in the objects map under its number, and every
 * PdfReference holds that same map, so references resolve against what has been parsed by the time
 * resolve is called. Lookahead works by saving pos and restoring it when the expected tokens do
 * not follow.
 */
package com.bravavex.jpdf.parser.objects;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Parses the bytes of a PDF file, in file order, into the object tree's own objects.
 */
public class PdfParser {
    private final byte[] data;
    private int pos;
    /**
     * Object number (Integer) to its PdfIndirectObject; a later object with the same number
     * replaces the earlier entry.
     */
    private final Map objects = new HashMap();

    public PdfParser(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // Copies the stream in 8 KB chunks and stops as soon as read returns no bytes.
        for (int n; (n = in.read(buffer)) > 0;)
            out.write(buffer, 0, n);
        data = out.toByteArray();
    }

    /**
     * The whole file as a {@link PdfBlock}.
     */
    public PdfObject readObject() throws IOException {
        PdfBlock block = new PdfBlock();
        while (true) {
            skipSpace(false);
            if (pos >= data.length)
                break;
            // Lines starting with '%' are only handled here, because readObject skips whitespace
            // without comments; the header and the binary marker line become items of the block.
            if (data[pos] == '%') {
                int start = pos;
                skipLine();
                String line = text(start, pos).trim();
                boolean binary = false;
                // Index 1 skips the '%'; any char above 127 makes the line binary, so an all-ASCII
                // header line stays a PdfRaw.
                for (int i = 1; i < line.length(); i++)
                    binary |= line.charAt(i) > 127;
                // ISO-8859-1 turns each char back into the byte it came from, since text widened
                // every byte to a char from 0 to 255.
                block.add(binary ? (PdfObject) new PdfBinaryData(line.substring(1).getBytes("ISO-8859-1")) : new PdfRaw(line));
                continue;
            }
            int mark = pos;
            PdfObject first = readValue(false);
            // An integer may start an N G obj header, so two more tokens are read as lookahead.
            if (first instanceof PdfInteger) {
                int save = pos;
                PdfObject second = readValue(false);
                PdfObject keyword = readValue(false);
                if (second instanceof PdfInteger && keyword instanceof PdfOperator && ((PdfOperator) keyword).getValue().equals("obj")) {
                    int number = ((PdfInteger) first).getValue();
                    PdfObject value = readValue(true);
                    skipSpace(false);
                    // endobj is optional; without it, scanning simply continues with whatever
                    // follows the value.
                    if (startsWith("endobj"))
                        pos += 6;
                    PdfIndirectObject object = new PdfIndirectObject(number, value);
                    objects.put(Integer.valueOf(number), object);
                    block.add(object);
                    continue;
                }
                // Not an object header: pos goes back so the two lookahead tokens are read again
                // as items of their own.
                pos = save;
                block.add(first);
            } else if (first instanceof PdfOperator && ((PdfOperator) first).getValue().equals("xref")) {
                block.add(readXref());
            } else if (first instanceof PdfOperator && ((PdfOperator) first).getValue().equals("trailer")) {
                PdfTrailer trailer = new PdfTrailer();
                // A trailer holds just the one value after the keyword.
                trailer.add(readValue(false));
                block.add(trailer);
            } else if (first != null) {
                block.add(first);
            } else if (pos == mark) {
                pos++;
            }
        }
        return block;
    }

    /**
     * Reads subsections of a start number and a count followed by count entries of three tokens;
     * it ends at the first pair that is not two integers and restores pos there, so trailer is
     * read next by readObject. For start 0 and count 3 the entries are numbers 0, 1 and 2.
     */
    private PdfXref readXref() {
        PdfXref xref = new PdfXref();
        while (true) {
            int save = pos;
            PdfObject start = readValue(false);
            PdfObject count = readValue(false);
            if (!(start instanceof PdfInteger) || !(count instanceof PdfInteger)) {
                pos = save;
                return xref;
            }
            int first = ((PdfInteger) start).getValue();
            for (int i = 0, n = ((PdfInteger) count).getValue(); i < n; i++) {
                PdfObject offset = readValue(false);
                // The generation token is read and dropped.
                readValue(false);
                PdfObject kind = readValue(false);
                if (kind instanceof PdfOperator && ((PdfOperator) kind).getValue().equals("f"))
                    xref.add(new PdfFreeEntry(first + i));
                else
                    xref.add(new PdfRawNumber(String.valueOf(offset)));
            }
        }
    }

    private boolean startsWith(String word) {
        // The length check comes first so the comparison never reads past the data.
        if (pos + word.length() > data.length)
            return false;
        for (int i = 0; i < word.length(); i++)
            if (data[pos + i] != word.charAt(i))
                return false;
        return true;
    }

    private void skipLine() {
        while (pos < data.length && data[pos] != '\n' && data[pos] != '\r')
            pos++;
    }

    /**
     * NUL counts as whitespace; comments are skipped only when asked, which readValue does and
     * readObject does not.
     */
    private void skipSpace(boolean comments) {
        while (pos < data.length) {
            int c = data[pos] & 0xff;
            if (c == ' ' || c == '\n' || c == '\r' || c == '\t' || c == '\f' || c == 0)
                pos++;
            else if (comments && c == '%')
                skipLine();
            else
                break;
        }
    }

    private String text(int start, int end) {
        // Each byte is masked to 0 to 255 and widened to one char, so the text maps byte for byte.
        StringBuffer buffer = new StringBuffer(end - start);
        for (int i = start; i < end; i++)
            buffer.append((char) (data[i] & 0xff));
        return buffer.toString();
    }

    private static boolean isDelimiter(int c) {
        return c == '(' || c == ')' || c == '<' || c == '>' || c == '[' || c == ']' || c == '{' || c == '}' || c == '/'
                || c == '%' || c == ' ' || c == '\n' || c == '\r' || c == '\t' || c == '\f' || c == 0;
    }

    /**
     * The next object (a reference N G R is read by readItem).
     */
    private PdfObject readValue(boolean topLevel) {
        // Comments are whitespace inside objects.
        skipSpace(true);
        if (pos >= data.length)
            return null;
        int c = data[pos] & 0xff;
        if (c == '/') {
            // A name runs to the next delimiter; #xx sequences in it are not decoded.
            int start = ++pos;
            while (pos < data.length && !isDelimiter(data[pos] & 0xff))
                pos++;
            return new PdfName(text(start, pos));
        }
        if (c == '(')
            return new PdfText(readLiteral());
        // Two '<' open a dictionary, one opens a hex string.
        if (c == '<' && pos + 1 < data.length && data[pos + 1] == '<')
            return readDictionary();
        if (c == '<')
            return readHex();
        if (c == '[') {
            pos++;
            PdfArray array = new PdfArray();
            while (true) {
                skipSpace(true);
                if (pos >= data.length)
                    return array;
                if (data[pos] == ']') {
                    pos++;
                    return array;
                }
                int before = pos;
                // Items go through readItem so that references are recognized inside arrays;
                // missing ']' at end of data still returns the array.
                Object item = readItem();
                if (item != null)
                    array.add(item);
                else if (pos == before)
                    pos++;
            }
        }
        // Stray closing delimiters and braces consume one byte and become an unknown token.
        if (c == ']' || c == '>' || c == ')' || c == '{' || c == '}') {
            pos++;
            return new PdfUnknown(String.valueOf((char) c));
        }
        int start = pos;
        while (pos < data.length && !isDelimiter(data[pos] & 0xff))
            pos++;
        String word = text(start, pos);
        if (word.length() == 0) {
            pos++;
            return new PdfUnknown(String.valueOf((char) c));
        }
        char first = word.charAt(0);
        // A word without '.' is an int, otherwise a float; for example "-.5" gives -0.5, while
        // "1.2.3" or an int too large for 32 bits throws and becomes an unknown token.
        if (Character.isDigit(first) || first == '-' || first == '+' || first == '.') {
            try {
                if (word.indexOf('.') < 0)
                    return new PdfInteger(Integer.parseInt(word));
                return new PdfReal(Float.parseFloat(word));
            } catch (NumberFormatException e) {
                return new PdfUnknown(word);
            }
        }
        if (word.equals("true") || word.equals("false"))
            return new PdfBoolean(word.equals("true"));
        if (word.equals("null"))
            return new PdfNull();
        // Every other word is an operator, which is how obj, endobj, R, xref, trailer and f are
        // recognized by the callers.
        return new PdfOperator(word);
    }

    /**
     * An array or dictionary item: an object, or a reference N G R.
     */
    private Object readItem() {
        // For "12 0 R" this returns a reference to object 12, dropping the generation; for "12 0
        // 5" pos goes back to just after 12, so 0 is read as the next item.
        PdfObject value = readValue(false);
        if (value instanceof PdfInteger) {
            int save = pos;
            PdfObject generation = readValue(false);
            PdfObject keyword = readValue(false);
            if (generation instanceof PdfInteger && keyword instanceof PdfOperator && ((PdfOperator) keyword).getValue().equals("R"))
                return new PdfReference(((PdfInteger) value).getValue(), objects);
            pos = save;
        }
        return value;
    }

    private PdfObject readDictionary() {
        pos += 2;
        PdfDictionaryObj dictionary = new PdfDictionaryObj();
        while (true) {
            skipSpace(true);
            if (pos >= data.length)
                return dictionary;
            if (data[pos] == '>' && pos + 1 < data.length && data[pos + 1] == '>') {
                pos += 2;
                break;
            }
            int before = pos;
            PdfObject key = readValue(false);
            // Tokens that are not names are skipped as keys; a value missing at end of data
            // becomes PdfNull so the key and value entries stay paired.
            if (key instanceof PdfName) {
                dictionary.add(new PdfNameToken(((PdfName) key).getText()));
                Object value = readItem();
                dictionary.add(value == null ? new PdfNull() : value);
            } else if (pos == before) {
                pos++;
            }
        }
        int save = pos;
        skipSpace(false);
        // stream must follow the dictionary, after optional whitespace; otherwise pos is restored
        // and the plain dictionary is returned.
        if (!startsWith("stream")) {
            pos = save;
            return dictionary;
        }
        pos += 6;
        // One end of line after stream is skipped, whether CR, LF or CRLF.
        if (pos < data.length && data[pos] == '\r')
            pos++;
        if (pos < data.length && data[pos] == '\n')
            pos++;
        int start = pos;
        // The body ends at the first endstream found, without using any Length entry; without one
        // it runs to the end of the data.
        int end = indexOf("endstream", start);
        if (end < 0)
            end = data.length;
        pos = Math.min(end + 9, data.length);
        // One trailing end of line is trimmed: LF first, then CR, so "data\r\n", "data\n" and
        // "data\r" all give "data".
        int last = end;
        if (last > start && data[last - 1] == '\n')
            last--;
        if (last > start && data[last - 1] == '\r')
            last--;
        byte[] bytes = new byte[last - start];
        System.arraycopy(data, start, bytes, 0, bytes.length);
        PdfStreamDict stream = new PdfStreamDict();
        stream.add(dictionary);
        stream.add(new PdfStreamObject(bytes, details(dictionary)));
        return stream;
    }

    /**
     * The filter and type of a stream, from its dictionary.
     */
    private static String details(PdfDictionaryObj dictionary) {
        StringBuffer buffer = new StringBuffer();
        Object previous = null;
        // Dictionary entries alternate key then value, so the value of a Filter, Type or Subtype
        // key is the item after it; pairs are written as key=value, separated by spaces.
        for (java.util.Enumeration e = dictionary.elements(); e.hasMoreElements();) {
            Object item = e.nextElement();
            if (previous instanceof PdfNameToken) {
                String key = ((PdfNameToken) previous).getName();
                if (key.equals("Filter") || key.equals("Type") || key.equals("Subtype"))
                    buffer.append(buffer.length() > 0 ? " " : "").append(key).append('=').append(item);
            }
            previous = item;
        }
        return buffer.toString();
    }

    private int indexOf(String word, int from) {
        // Plain byte-by-byte search; it returns the first match at or after from.
        for (int i = from; i + word.length() <= data.length; i++) {
            int k = 0;
            while (k < word.length() && data[i + k] == word.charAt(k))
                k++;
            if (k == word.length())
                return i;
        }
        return -1;
    }

    private String readLiteral() {
        pos++;
        StringBuffer buffer = new StringBuffer();
        // depth counts balanced parentheses, so "(a(b)c)" gives "a(b)c"; the string ends when
        // depth drops to 0, or at end of data.
        int depth = 1;
        while (pos < data.length) {
            int c = data[pos++] & 0xff;
            if (c == '\\' && pos < data.length) {
                int next = data[pos++] & 0xff;
                switch (next) {
                case 'n': buffer.append('\n'); break;
                case 'r': buffer.append('\r'); break;
                case 't': buffer.append('\t'); break;
                case 'b': buffer.append('\b'); break;
                case 'f': buffer.append('\f'); break;
                default:
                    // Up to three octal digits form one byte, masked to 8 bits; "\101" gives 65.
                    if (next >= '0' && next <= '7') {
                        int value = next - '0';
                        for (int i = 0; i < 2 && pos < data.length && data[pos] >= '0' && data[pos] <= '7'; i++)
                            value = value * 8 + data[pos++] - '0';
                        buffer.append((char) (value & 0xff));
                    } else if (next != '\n' && next != '\r') {
                        buffer.append((char) next);
                    }
                }
            } else if (c == '(') {
                depth++;
                buffer.append('(');
            } else if (c == ')') {
                if (--depth == 0)
                    break;
                buffer.append(')');
            } else {
                buffer.append((char) c);
            }
        }
        return buffer.toString();
    }

    private PdfObject readHex() {
        pos++;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int high = -1;
        while (pos < data.length && data[pos] != '>') {
            // Whitespace and other non-hex chars are skipped.
            int digit = Character.digit((char) data[pos++], 16);
            if (digit < 0)
                continue;
            if (high < 0) {
                high = digit;
            } else {
                out.write(high << 4 | digit);
                high = -1;
            }
        }
        // Skips the closing '>'.
        pos++;
        // An odd last digit is padded with 0, so "<ABC>" gives the bytes AB and C0.
        if (high >= 0)
            out.write(high << 4);
        byte[] bytes = out.toByteArray();
        // Over 64 bytes the data is kept as raw bytes; shorter strings become text, one char per
        // byte.
        if (bytes.length > 64)
            return new PdfHexData(bytes);
        StringBuffer text = new StringBuffer(bytes.length);
        for (int i = 0; i < bytes.length; i++)
            text.append((char) (bytes[i] & 0xff));
        return new PdfHexString(text.toString());
    }
}
