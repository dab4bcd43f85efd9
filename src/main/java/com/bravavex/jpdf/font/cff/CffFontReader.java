/*
 * Wraps a RandomAccessFile to read CFF structures. The byte readers are readSized, read and seek.
 * readIndexOffsets turns an INDEX header into absolute file positions. readDict decodes a DICT's
 * operand/operator stream into named entries using the two operator name tables. Operands come
 * from readOperand and readReal, and callers seek to a structure before reading it.
 */
package com.bravavex.jpdf.font.cff;

import com.bravavex.util.FloatStack;

import java.awt.FontFormatException;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Reads the structures of a CFF file: bytes, INDEXes and DICTs.
 */
public final class CffFontReader implements Closeable {
    public static int guard;
    /**
     * Indexed by the operator byte; 12 is null because it escapes to ESCAPED_OPERATORS.
     */
    private static final String[] OPERATORS = { "version", "Notice", "FullName", "FamilyName", "Weight", "FontBBox",
        "BlueValues", "OtherBlues", "FamilyBlues", "FamilyOtherBlues", "StdHW", "StdVW", null, "UniqueID", "XUID",
        "charset", "Encoding", "CharStrings", "Private", "Subrs", "defaultWidthX", "nominalWidthX" };
    /**
     * Indexed by the byte after the escape 12; null entries and indices past the end are ignored.
     */
    private static final String[] ESCAPED_OPERATORS = { "Copyright", "isFixedPitch", "ItalicAngle", "UnderlinePosition",
        "UnderlineThickness", "PaintType", "CharstringType", "FontMatrix", "StrokeWidth", "BlueScale", "BlueShift",
        "BlueFuzz", "StemSnapH", "StemSnapV", "ForceBold", null, null, "LanguageGroup", "ExpansionFactor",
        "initialRandomSeed", "SyntheticBase", "PostScript", "BaseFontName", "BaseFontBlend", null, null, null, null,
        null, null, "ROS", "CIDFontVersion", "CIDFontRevision", "CIDFontType", "CIDCount", "UIDBase", "FDArray",
        "FDSelect", "FontName" };
    private RandomAccessFile file;

    public CffFontReader(File source) throws IOException {
        file = new RandomAccessFile(source, "r");
    }

    public int read() throws IOException {
        // At the end of the file this throws EOFException instead of returning -1.
        return file.readUnsignedByte();
    }

    public void read(byte[] data) throws IOException {
        file.readFully(data);
    }

    /**
     * A big-endian unsigned number of the given byte count.
     */
    public int readSized(int size) throws IOException {
        // For example, size 2 over bytes 0x01 0x02 gives 258. Four bytes fill the int, so a set
        // top bit gives a negative value, which operand 29 uses.
        int value = 0;
        for (int i = 0; i < size; i++)
            value = value << 8 | file.readUnsignedByte();
        return value;
    }

    public void seek(long position) throws IOException {
        file.seek(position);
    }

    public void skip(long count) throws IOException {
        file.seek(file.getFilePointer() + count);
    }

    /**
     * Reads the header of an INDEX and returns the file positions of its items and of
     * its end (count + 1 values), leaving the reader at the first item.
     */
    public int[] readIndexOffsets() throws IOException, FontFormatException {
        int count = readSized(2);
        // An empty INDEX has no offset size byte, so nothing more is read.
        if (count == 0)
            return new int[0];
        int offSize = read();
        if (offSize < 1 || offSize > 4)
            throw new FontFormatException("Bad INDEX offset size " + offSize);
        // count + 1 offsets, because the last one marks the end of the last item.
        int[] offsets = new int[count + 1];
        for (int i = 0; i <= count; i++)
            offsets[i] = readSized(offSize);
        // Offsets count from 1 at the byte before the data, so offset 1 is the first data byte.
        int base = (int) file.getFilePointer() - 1;
        for (int i = 0; i <= count; i++)
            offsets[i] += base;
        return offsets;
    }

    /**
     * Parses the DICT of the given length at the given position.
     */
    TrueTypeFontTable readDict(int offset, int length) throws IOException {
        seek(offset);
        TrueTypeFontTable dict = new TrueTypeFontTable();
        FloatStack operands = new FloatStack(48);
        long end = offset + length;
        while (file.getFilePointer() < end) {
            int b0 = read();
            // Operands come before their operator; bytes 0 to 21 are operators, with 12 escaping
            // to a second byte.
            if (b0 <= 21) {
                String key = b0 == 12 ? name(ESCAPED_OPERATORS, read()) : name(OPERATORS, b0);
                if (key != null) {
                    // A single operand is stored as an Integer when whole and as a Float
                    // otherwise. Other counts, including zero, give a copy in a FloatStack,
                    // because operands is cleared next.
                    if (operands.size() == 1) {
                        float value = operands.valueAt(0);
                        dict.put(key, value == (int) value ? (Object) Integer.valueOf((int) value) : (Object) Float.valueOf(value));
                    } else {
                        FloatStack values = new FloatStack(operands.size());
                        for (int i = 0; i < operands.size(); i++)
                            values.push(operands.valueAt(i));
                        dict.put(key, values);
                    }
                }
                // Cleared even for unknown operators, so their operands never carry over.
                operands.clear();
            } else if (operands.size() < 48) {
                operands.push(readOperand(b0));
            } else {
                // Past 48 operands the extra values are still read, to keep the position, but
                // dropped.
                readOperand(b0);
            }
        }
        return dict;
    }

    private static String name(String[] names, int op) {
        // Any operator past the table gives null, and readDict skips it.
        return op < names.length ? names[op] : null;
    }

    private float readOperand(int b0) throws IOException {
        // Sign-extends the two bytes; 0xFF 0xFE gives -2.
        if (b0 == 28)
            return (short) readSized(2);
        if (b0 == 29)
            return readSized(4);
        if (b0 == 30)
            return readReal();
        // 139 gives 0; 247 with a next byte of 0 gives 108; 251 with a next byte of 0 gives -108.
        if (b0 >= 32 && b0 <= 246)
            return b0 - 139;
        if (b0 >= 247 && b0 <= 250)
            return (b0 - 247) * 256 + read() + 108;
        if (b0 >= 251 && b0 <= 254)
            return -(b0 - 251) * 256 - read() - 108;
        // Bytes 22 to 27, 31 and 255 give 0 and consume no more bytes.
        return 0;
    }

    private float readReal() throws IOException {
        StringBuffer text = new StringBuffer();
        while (true) {
            int b = read();
            // The high nibble is handled first, then the low nibble.
            for (int nibble = b >> 4, i = 0; i < 2; i++, nibble = b & 15) {
                if (nibble == 15) {
                    try {
                        // 15 ends the number; the bytes 0x1A 0x5F give "1.5". Empty or unparseable
                        // text gives 0.
                        return text.length() == 0 ? 0 : Float.parseFloat(text.toString());
                    } catch (NumberFormatException e) {
                        return 0;
                    }
                }
                // Nibble 13 adds nothing.
                text.append(nibble <= 9 ? String.valueOf(nibble) : nibble == 10 ? "." : nibble == 11 ? "E" : nibble == 12 ? "E-" : nibble == 14 ? "-" : "");
            }
        }
    }

    public void close() throws IOException {
        if (file != null)
            file.close();
        // Set to null so a second close does nothing.
        file = null;
    }
}
