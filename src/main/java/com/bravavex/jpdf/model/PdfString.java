package com.bravavex.jpdf.model;

import com.bravavex.jpdf.filter.AsciiHexDecodeStream;
import com.bravavex.jpdf.filter.AsciiHexOutputStream;
import com.bravavex.jpdf.filter.StringInputStream;
import com.bravavex.jpdf.model.encoding.Encoding;
import com.bravavex.jpdf.model.encoding.EncodingFactory;
import com.bravavex.jpdf.font.glyph.render.IntArrayBuffer;
import com.bravavex.util.ByteBuilder;
import com.bravavex.util.ChunkOutputStream;
import com.bravavex.util.DebugLog;

import java.io.InputStream;

public class PdfString extends PdfReferencedObject implements Comparable
{
    private static final String[] strings;
    private static final ByteBuilder EMPTY;
    protected ByteBuilder bytes;
    protected boolean hex;

    public static final boolean isStringObject(final PdfObject object) {
        return object.getType() == 6;
    }

    protected PdfString() {
    }

    protected PdfString(final PdfString string) {
        super(string);
    }

    public PdfString(final byte[] b) {
        if (b != null) {
            this.setBytes(b);
            return;
        }
        DebugLog.logError(PdfString.strings[1], PdfString.strings[3]);
        this.setEmpty();
    }

    public PdfString(final String s) {
        this(s, true, EncodingFactory.encodingFor(PdfNames.ENCODING));
    }

    public PdfString(final String s, final boolean hex) {
        this(s, hex, EncodingFactory.encodingFor(PdfNames.ENCODING));
    }

    // With hex set, s is plain text; otherwise s is written in PDF syntax, <...> or (...).
    public PdfString(final String s, final boolean hex, Encoding encodingFor) {
        if (s == null) {
            this.setEmpty();
            return;
        }
        if (hex) {
            if (encodingFor == null) {
                encodingFor = EncodingFactory.encodingFor(PdfNames.ENCODING);
            }
            // the encoding is used only when it can map every character
            boolean b = true;
            for (int n = s.length() - 1; n >= 0 && b; --n) {
                final char c = s.charAt(n);
                switch (c) {
                    case '\b':
                    case '\t':
                    case '\n':
                    case '\f':
                    case '\r': {
                        continue;
                    }
                    default: {
                        break;
                    }
                }
                final int unmapCode = encodingFor.unmapCode(c);
                if (unmapCode == 0 || unmapCode == 0xFFFD) {
                    b = false;
                }
            }
            if (!b) {
                this.bytes = this.encodeUnicode(s);
                return;
            }
            this.bytes = new ByteBuilder(s.length());
            for (int i = 0; i < s.length(); ++i) {
                final char char1 = s.charAt(i);
                switch (char1) {
                    case '\b':
                    case '\t':
                    case '\n':
                    case '\f':
                    case '\r': {
                        this.bytes.append((byte)char1);
                        break;
                    }
                    default: {
                        this.bytes.append((byte)encodingFor.unmapCode(char1));
                        break;
                    }
                }
            }
            return;
        }
        if (s.length() < 2) {
            DebugLog.logError(PdfString.strings[1], PdfString.strings[2]);
            this.setEmpty();
            return;
        }
        this.hex = (s.charAt(0) == '<');
        if (this.hex) {
            this.bytes = this.parseHex(s);
            return;
        }
        this.bytes = this.parseLiteral(s);
    }
    
    public PdfObject copy() {
        if (this.isIndirect()) {
            final PdfString pdfString = new PdfString(this);
            pdfString.bytes = this.bytes;
            pdfString.hex = this.hex;
            return pdfString;
        }
        return this;
    }
    
    @Override
    public final int compareTo(final Object o) {
        if (o instanceof PdfString) {
            return this.toString().compareTo(((PdfString)o).toString());
        }
        return -1;
    }
    
    private void setEmpty() {
        this.bytes = PdfString.EMPTY;
    }
    
    private ByteBuilder parseLiteral(final String s) {
        final ByteBuilder byteBuilder = new ByteBuilder(s.length() - 2);
        // set after a backslash
        boolean b = false;
        // octal digits of the current escape
        final StringBuffer sb = new StringBuffer(3);
        for (int n = 1; n < s.length() - 1; ++n) {
            final byte b2 = (byte)s.charAt(n);
            if (b) {
                if (48 <= b2 && b2 <= 55 && sb.length() < 3) {
                    sb.append((char)b2);
                    continue;
                }
                if (sb.length() > 0) {
                    byteBuilder.append((char)Integer.parseInt(sb.toString(), 8));
                    sb.setLength(0);
                    // the current character is read again outside the escape
                    --n;
                    b = false;
                    continue;
                }
                switch (b2) {
                    case 40: {
                        byteBuilder.append('(');
                        b = false;
                        continue;
                    }
                    case 41: {
                        byteBuilder.append(')');
                        b = false;
                        continue;
                    }
                    case 92: {
                        byteBuilder.append('\\');
                        b = false;
                        continue;
                    }
                    case 98: {
                        byteBuilder.append('\b');
                        b = false;
                        continue;
                    }
                    case 102: {
                        byteBuilder.append('\f');
                        b = false;
                        continue;
                    }
                    case 110: {
                        byteBuilder.append('\n');
                        b = false;
                        continue;
                    }
                    case 114: {
                        byteBuilder.append('\r');
                        b = false;
                        continue;
                    }
                    case 116: {
                        byteBuilder.append('\t');
                        b = false;
                        continue;
                    }
                    default: {
                        // unknown escapes are kept as written
                        byteBuilder.append('\\');
                        b = false;
                        break;
                    }
                }
            }
            if (b2 == 92) {
                b = true;
                continue;
            }
            if (b2 == 13 && n + 2 < s.length() && s.charAt(n + 1) == '\n') {
                continue; // an end of line (CR LF) reads as LF
            }
            byteBuilder.append(b2 == 13 ? 10 : b2);
        }
        if (!b) {
            return byteBuilder;
        }
        if (sb.length() <= 0) {
            byteBuilder.append('\\');
            return byteBuilder;
        }
        byteBuilder.append((char)Integer.parseInt(sb.toString(), 8));
        return byteBuilder;
    }
    
    private ByteBuilder parseHex(String s) {
        // the decoder ends at the closing '>' and reads an odd last digit as followed by 0
        InputStream inputStream = new AsciiHexDecodeStream(new StringInputStream(s, 1, s.length()));
        final ByteBuilder byteBuilder = new ByteBuilder(s.length() - 2 >> 1);
        try {
            int read;
            while ((read = inputStream.read()) != -1) {
                byteBuilder.append((byte)read);
            }
            inputStream.close();
            return byteBuilder;
        }
        catch (Exception ex) {
            DebugLog.logMessage(PdfString.strings[1], PdfString.strings[0] + ex);
        }
        return byteBuilder;
    }
    
    private void writeLiteral(final ByteBuilder byteBuilder, final ByteBuilder byteBuilder2) {
        byteBuilder.append('(');
        for (int n = 0; n < byteBuilder2.getCount(); ++n) {
            final byte b = byteBuilder2.byteAt(n);
            switch (b) {
                default: {
                    byteBuilder.append(b);
                    break;
                }
                case 8: {
                    byteBuilder.append('\\');
                    byteBuilder.append('b');
                    break;
                }
                case 9: {
                    byteBuilder.append('\\');
                    byteBuilder.append('t');
                    break;
                }
                case 10: {
                    byteBuilder.append('\\');
                    byteBuilder.append('n');
                    break;
                }
                case 12: {
                    byteBuilder.append('\\');
                    byteBuilder.append('f');
                    break;
                }
                case 13: {
                    byteBuilder.append('\\');
                    byteBuilder.append('r');
                    break;
                }
                case 40: {
                    byteBuilder.append('\\');
                    byteBuilder.append('(');
                    break;
                }
                case 41: {
                    byteBuilder.append('\\');
                    byteBuilder.append(')');
                    break;
                }
                case 92: {
                    byteBuilder.append('\\');
                    byteBuilder.append('\\');
                    break;
                }
            }
        }
        byteBuilder.append(')');
    }
    
    private void writeHex(final ByteBuilder byteBuilder, final ByteBuilder byteBuilder2) {
        final ChunkOutputStream chunkOutputStream = new ChunkOutputStream(byteBuilder, null);
        try {
            chunkOutputStream.write(60);
            final AsciiHexOutputStream asciiHexOutputStream = new AsciiHexOutputStream(chunkOutputStream, false);
            for (int n = 0; n < byteBuilder2.getCount(); ++n) {
                asciiHexOutputStream.write(byteBuilder2.byteAt(n));
            }
            asciiHexOutputStream.close();
            if (byteBuilder.byteAt(byteBuilder.getCount() - 1) != 62)
                chunkOutputStream.write(62);
        }
        catch (Exception ex) {
            System.err.println(ex);
        }
    }
    
    @Override
    public boolean equals(final Object o) {
        if (o == null) {
            return false;
        }
        if (o instanceof PdfString) {
            return this.hashCode() == o.hashCode();
        }
        return false;
    }
    
    public final void write(final ByteBuilder byteBuilder) {
        if (this.hex) {
            this.writeHex(byteBuilder, this.bytes);
            return;
        }
        // UTF-16 text too: its bytes may hold ( ) \ and line ends, which are escaped
        this.writeLiteral(byteBuilder, this.bytes);
    }
    
    public byte[] getBytes() {
        return this.bytes.toByteArray();
    }
    
    public StringBuffer decodeText() {
        if (!this.isUnicode()) {
            final StringBuffer sb = new StringBuffer(this.bytes.getCount());
            for (int n = 0; n < this.bytes.getCount(); ++n) {
                sb.append((char)(this.bytes.byteAt(n) & 0xFF));
            }
            return sb;
        }
        final int count = this.bytes.getCount();
        final StringBuffer sb = new StringBuffer(count - 2 >> 1);
        // UTF-16BE characters after the byte order mark
        for (int n = 2; n < count - 1; n += 2) {
            sb.append((char)((this.bytes.byteAt(n) & 0xFF) << 8 | (this.bytes.byteAt(n + 1) & 0xFF)));
        }
        // drop language escapes: ESC, two lower case letters, two upper case letters, ESC
        for (int n = 0; n < sb.length() - 5; ++n) {
            if (sb.charAt(n) == '\u001b' && sb.charAt(n + 5) == '\u001b'
                    && sb.charAt(n + 1) >= 'a' && sb.charAt(n + 1) <= 'z'
                    && sb.charAt(n + 2) >= 'a' && sb.charAt(n + 2) <= 'z'
                    && sb.charAt(n + 3) >= 'A' && sb.charAt(n + 3) <= 'Z'
                    && sb.charAt(n + 4) >= 'A' && sb.charAt(n + 4) <= 'Z') {
                for (int i = n + 6; i < sb.length(); ++i) {
                    sb.setCharAt(i - 6, sb.charAt(i));
                }
                sb.setLength(sb.length() - 6);
            }
        }
        return sb;
    }
    
    @Override
    public final int getType() {
        return 6;
    }
    
    @Override
    public int hashCode() {
        if (this.generation == 0) {
            this.generation = this.toString().hashCode();
        }
        return this.generation;
    }
    
    public boolean isHex() {
        return this.hex;
    }
    
    public boolean isUnicode() {
        if (this.bytes.getCount() >= 2) {
            return this.bytes.byteAt(0) == -2 && this.bytes.byteAt(1) == -1;
        }
        return false;
    }
    
    public void setBytes(final byte[] array) {
        this.bytes = new ByteBuilder(array);
        this.generation = 0;
    }
    
    public IntArrayBuffer decode(final Encoding encoding) {
        final StringBuffer decodeText = this.decodeText();
        if (this.isUnicode()) {
            return new IntArrayBuffer(decodeText);
        }
        final IntArrayBuffer intArrayBuffer = new IntArrayBuffer(decodeText.length());
        for (int n = 0; n < decodeText.length(); n += encoding.getMaxWidth()) {
            encoding.encodeChar(intArrayBuffer, decodeText, n);
        }
        return intArrayBuffer;
    }
    
    @Override
    public String toString() {
        final Encoding encodingFor = EncodingFactory.encodingFor(PdfNames.ENCODING);
        final StringBuffer decodeText = this.decodeText();
        if (this.isUnicode()) {
            final IntArrayBuffer intArrayBuffer2 = new IntArrayBuffer(decodeText);
            return intArrayBuffer2.toStringBuffer().toString();
        }
        final IntArrayBuffer intArrayBuffer = new IntArrayBuffer(decodeText.length());
        for (int n = 0; n < decodeText.length(); n += encodingFor.getMaxWidth()) {
            final char char1 = decodeText.charAt(n);
            switch (char1) {
                default: {
                    encodingFor.encodeChar(intArrayBuffer, decodeText, n);
                    break;
                }
                case '\b':
                case '\t':
                case '\n':
                case '\f':
                case '\r': {
                    intArrayBuffer.append(char1);
                    break;
                }
            }
        }
        return intArrayBuffer.toStringBuffer().toString();
    }
    
    private ByteBuilder encodeUnicode(final String s) {
        final ByteBuilder byteBuilder = new ByteBuilder(s.length() * 2 + 2);
        if (s.length() <= 0) {
            return byteBuilder;
        }
        // byte order mark, then UTF-16BE
        byteBuilder.append((byte)(-2));
        byteBuilder.append((byte)(-1));
        for (int i = 0; i < s.length(); ++i) {
            final char char1 = s.charAt(i);
            byteBuilder.append((byte)(char1 >> 8 & 0xFF));
            byteBuilder.append((byte)(char1 & 0xFF));
        }
        return byteBuilder;
    }
    
    static {
        final String[] strings2 = new String[4];
        final char[] charArray = "\u0014x\u007f'\u0014#9c,\u001a39pi\u00132a1:\u000f%p\u007f.Aw".toCharArray(); // "Cannot read a hex string: "
        for (int length = charArray.length, i = 0; i < length; ++i) {
            final char[] array = charArray;
            final int n2 = i;
            int n3;
            switch (i % 5) {
                case 0: {
                    n3 = 87;
                    break;
                }
                case 1: {
                    n3 = 25;
                    break;
                }
                case 2: {
                    n3 = 17;
                    break;
                }
                case 3: {
                    n3 = 73;
                    break;
                }
                default: {
                    n3 = 123;
                    break;
                }
            }
            array[n2] ^= (char)n3;
        }
        strings2[0] = new String(charArray).intern();
        final char[] charArray2 = "\u0007}w\u001a\u000f%p\u007f.".toCharArray(); // "PdfString"
        for (int length2 = charArray2.length, j = 0; j < length2; ++j) {
            final char[] array2 = charArray2;
            final int n5 = j;
            int n6;
            switch (j % 5) {
                case 0: {
                    n6 = 87;
                    break;
                }
                case 1: {
                    n6 = 25;
                    break;
                }
                case 2: {
                    n6 = 17;
                    break;
                }
                case 3: {
                    n6 = 73;
                    break;
                }
                default: {
                    n6 = 123;
                    break;
                }
            }
            array2[n5] ^= (char)n6;
        }
        strings2[1] = new String(charArray2).intern();
        final char[] charArray3 = "\u00169b=\u0009>wvi\u001299A\r=wjh'\u000f6a1 \u0008wm~&[$q~;\u000fw\u007f~;[>mbi\u001f2ux$\u0012#|c:".toCharArray(); // "A string in PDF syntax is too short for its delimiters"
        for (int length3 = charArray3.length, k = 0; k < length3; ++k) {
            final char[] array3 = charArray3;
            final int n8 = k;
            int n9;
            switch (k % 5) {
                case 0: {
                    n9 = 87;
                    break;
                }
                case 1: {
                    n9 = 25;
                    break;
                }
                case 2: {
                    n9 = 17;
                    break;
                }
                case 3: {
                    n9 = 73;
                    break;
                }
                default: {
                    n9 = 123;
                    break;
                }
            }
            array3[n8] ^= (char)n9;
        }
        strings2[2] = new String(charArray3).intern();
        final char[] charArray4 = "\u0019v1+\u0002#|bi\u001c>ot'[1vci\u001awje;\u00129~*i\u0012#9x:[;|w=[2ta=\u0002".toCharArray(); // "No bytes given for a string; it is left empty"
        for (int length4 = charArray4.length, l = 0; l < length4; ++l) {
            final char[] array4 = charArray4;
            final int n11 = l;
            int n12;
            switch (l % 5) {
                case 0: {
                    n12 = 87;
                    break;
                }
                case 1: {
                    n12 = 25;
                    break;
                }
                case 2: {
                    n12 = 17;
                    break;
                }
                case 3: {
                    n12 = 73;
                    break;
                }
                default: {
                    n12 = 123;
                    break;
                }
            }
            array4[n11] ^= (char)n12;
        }
        strings2[3] = new String(charArray4).intern();
        strings = strings2;
        EMPTY = new ByteBuilder(0);
    }
}
